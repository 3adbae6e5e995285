/*
 * Holds one row of the link list screen: an icon resource, a display name and a target URL, with
 * plain getters and setters.
 */
package jp.co.brasato.connectedcarapp.common.dto;

/**
 * リンク一覧画面の1行分のデータ
 */
public class LinkData {

    /** アイコン画像のリソースID */
    private int imageResId;

    /** リンク名 */
    private String linkName;

    /** リンク先URL */
    private String url;

    /**
     * Until setImageResId is called, the ID is 0.
     */
    public int getImageResId() {
        return imageResId;
    }

    public void setImageResId(int imageResId) {
        this.imageResId = imageResId;
    }

    public String getLinkName() {
        return linkName;
    }

    public void setLinkName(String linkName) {
        this.linkName = linkName;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
