#!/usr/bin/env bash
# Explode AAR dependencies, put their classes on the Maven class paths, compile
# resources with Debian's aapt (v1) and write Robolectric's test_config.properties.
#
# Called by maven-antrun-plugin in phase generate-sources with:
#   $1 = ${project.basedir}   $2 = ${project.build.directory}
#   $3 = app package (e.g. com.tellatia)
#   $4 = optional extra R packages, ':'-separated (e.g. com.tellatia.base:com.norratec)
# Inputs written earlier in the same phase by dependency:build-classpath:
#   $2/aar/main.cp  (compile+runtime AARs, ':'-separated, Maven resolution order)
#   $2/aar/test.cp  (test-only AARs)
set -euo pipefail
BASE=$1; TARGET=$2; APP_PKG=$3; USER_PKGS=${4:-}
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
AAPT=${AAPT:-aapt}
MANIFEST=$BASE/src/main/AndroidManifest.xml
APP_RES=$BASE/src/main/res
GEN=$TARGET/generated-sources/aapt
OUT=$TARGET/aapt

command -v "$AAPT" >/dev/null || { echo "aapt not found: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "$FRAMEWORK_RES missing: apt-get install android-framework-res" >&2; exit 1; }

# explode <list-file> <explode-dir> <classes-dir>; prints exploded dirs in order
explode() {
  local list=$1 dir=$2 classes=$3 f id d
  mkdir -p "$dir" "$classes"
  [ -s "$list" ] || return 0
  tr ':' '\n' < "$list" | grep '\.aar$' | while read -r f; do
    # an AAR already exploded for main code is on the test class path already
    if [ "$dir" != "$TARGET/aar/main" ] && tr ':' '\n' < "$TARGET/aar/main.cp" | grep -qxF "$f"; then continue; fi
    # unique dir per AAR: <groupId path>/<artifactId>/<version> with '/' -> '_'
    # (artifactId-version alone collides: android.arch.core:runtime and
    #  android.arch.lifecycle:runtime are both runtime-1.1.1)
    id=$(dirname "$f" | awk -F/ '{n=NF; print $(n-3)"_"$(n-2)"_"$(n-1)"_"$n}')
    d=$dir/$id
    if [ ! -f "$d/.done" ] || [ "$f" -nt "$d/.done" ]; then
      rm -rf "$d"; mkdir -p "$d"
      unzip -q -o "$f" -d "$d" 'classes.jar' 'libs/*' 'res/*' 'assets/*' 'AndroidManifest.xml' 'R.txt' 2>/dev/null || [ $? -eq 11 ]
      touch "$d/.done"
    fi
    # classes of the AAR (and its private libs/*.jar) go straight into the
    # output directory, which Maven already puts on the class path
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
      # unzip exits 11 when an -x pattern matches nothing
      if [ -f "$j" ]; then unzip -q -o "$j" -x 'META-INF/*' -d "$classes" || [ $? -eq 11 ]; fi
    done
    echo "$d"
  done
}

mkdir -p "$OUT"
explode "$TARGET/aar/main.cp" "$TARGET/aar/main" "$TARGET/classes"      > "$OUT/main-aars.txt"
explode "$TARGET/aar/test.cp" "$TARGET/aar/test" "$TARGET/test-classes" > "$OUT/test-aars.txt"

# resource dirs: the app's first (highest priority), then AARs in resolution order
RES_ARGS=(-S "$APP_RES")
PKGS=()
while read -r d; do
  [ -n "$d" ] || continue
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then RES_ARGS+=(-S "$d/res"); fi
  # a library whose R.txt is non-empty (or that has resources) has classes that read <its package>.R
  if [ -s "$d/R.txt" ] || { [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; }; then
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    [ -n "$p" ] && [ "$p" != "$APP_PKG" ] && PKGS+=("$p")
  fi
done < "$OUT/main-aars.txt"
EXTRA=$( { printf '%s\n' "${PKGS[@]:-}"; tr ':' '\n' <<< "$USER_PKGS"; } | awk 'NF && !seen[$0]++' | paste -sd: -)

# skip aapt (and so the recompile of ~20 large R.java files) when nothing changed
STAMP=$OUT/resources.ap_
if [ -f "$STAMP" ] && [ -d "$GEN" ] && cmp -s "$TARGET/aar/main.cp" "$OUT/main.cp.last" \
   && [ -z "$(find "$APP_RES" "$MANIFEST" "$0" "$BASE/src/main/assets" -newer "$STAMP" -print -quit)" ]; then
  echo "android-res: resources up to date"
else
rm -rf "$GEN"; mkdir -p "$GEN"
set -x
"$AAPT" package -f -m --auto-add-overlay \
  -M "$MANIFEST" "${RES_ARGS[@]}" \
  -I "$FRAMEWORK_RES" -A "$BASE/src/main/assets" \
  -J "$GEN" -F "$OUT/resources.ap_" \
  --output-text-symbols "$OUT" \
  ${EXTRA:+--extra-packages "$EXTRA"}
set +x
cp "$TARGET/aar/main.cp" "$OUT/main.cp.last"
fi

# Robolectric (binary resources mode) reads this from the test class path
mkdir -p "$TARGET/test-classes/com/android/tools"
cat > "$TARGET/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$MANIFEST
android_resource_apk=$OUT/resources.ap_
android_custom_package=$APP_PKG
EOF
echo "android-res: $(grep -c . "$OUT/main-aars.txt") main AARs, $(grep -c . "$OUT/test-aars.txt") test AARs, R for $APP_PKG${EXTRA:+:$EXTRA}"
