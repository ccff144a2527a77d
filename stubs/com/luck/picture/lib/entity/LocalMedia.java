// Stand-in for the picture picker's media item (com.luck.picture.lib.entity.LocalMedia): a picked image
// as a readable file path (no compression here, so the compressed path is the same file).
package com.luck.picture.lib.entity;

/**
 * Only getCompressPath exists; the library's item also has getPath and getCutPath.
 */
public class LocalMedia {

    private final String path;

    public LocalMedia(String path) {
        this.path = path;
    }

    public String getCompressPath() {
        return path;
    }
}
