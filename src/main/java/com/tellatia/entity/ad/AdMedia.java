package com.tellatia.entity.ad;

import com.tellatia.entity.MediaInfo;
import lombok.Data;

/**
 * @Description: 广告的内容所在的细节
 */
@Data
public class AdMedia extends MediaInfo {
    /**
     * 广告的标题内容
     */
    private String title;

    /**
     * 广告的底部内容
     */
    private String content;
}
