package app.util;

/**
 * File name parts.
 */
public class FileNames {

    /**
     * The text after the last dot of the file name (without the dot), or "" when it has none.
     */
    public static String getFileExtension(String path) {
        if (path == null) return "";
        String name = path.substring(path.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1);
    }
}
