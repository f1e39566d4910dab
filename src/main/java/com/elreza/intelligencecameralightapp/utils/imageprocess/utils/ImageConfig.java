/*
 * Settings for the image picker. They can only be made through Builder, and ImageSelector sends
 * them to ImageSelectorActivity as a Serializable Intent extra. Builder starts from fixed
 * defaults, and each setter returns the builder for chaining. build copies every builder field
 * into a new ImageConfig, which exposes getters only. The pathList reference is the one exception
 * to a full copy: the config holds the builder's list object, and getPathList returns that same
 * object.
 */
package com.elreza.intelligencecameralightapp.utils.imageprocess.utils;

import android.graphics.Color;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 图片选择器的配置，由ImageConfig.Builder构建
 */
public class ImageConfig implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Comes only from the Builder constructor, which does not check it for null.
     */
    private ImageLoader imageLoader;
    //状态栏颜色
    private int steepToolBarColor;
    //标题栏背景色
    private int titleBgColor;
    //标题栏"完成"文字颜色
    private int titleSubmitTextColor;
    //标题文字颜色
    private int titleTextColor;
    //是否多选
    private boolean mutiSelect;
    //多选时最多选择的张数
    private int maxSize;
    //列表中是否显示拍照入口
    private boolean showCamera;
    //是否直接拍照（不显示图片列表）
    private boolean directTakePicture;
    //拍照图片的保存目录（相对于外部存储根目录）
    private String filePath;
    //裁剪的宽高比、输出宽高（outputX为0时不裁剪）
    private int aspectX, aspectY, outputX, outputY;
    /**
     * Defaults to ImageSelector.IMAGE_REQUEST_CODE. ImageSelector passes it to
     * startActivityForResult, so the caller's onActivityResult must compare against this value.
     */
    private int requestCode;
    //已选择的图片
    private ArrayList<String> pathList;

    /**
     * Private, so the only way to construct a config is Builder.build. Each field is assigned
     * one-to-one from the builder.
     */
    private ImageConfig(Builder builder) {
        this.imageLoader = builder.imageLoader;
        this.steepToolBarColor = builder.steepToolBarColor;
        this.titleBgColor = builder.titleBgColor;
        this.titleSubmitTextColor = builder.titleSubmitTextColor;
        this.titleTextColor = builder.titleTextColor;
        this.mutiSelect = builder.mutiSelect;
        this.maxSize = builder.maxSize;
        this.showCamera = builder.showCamera;
        this.directTakePicture = builder.directTakePicture;
        this.filePath = builder.filePath;
        this.aspectX = builder.aspectX;
        this.aspectY = builder.aspectY;
        this.outputX = builder.outputX;
        this.outputY = builder.outputY;
        this.requestCode = builder.requestCode;
        this.pathList = builder.pathList;
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }

    public int getSteepToolBarColor() {
        return steepToolBarColor;
    }

    public int getTitleBgColor() {
        return titleBgColor;
    }

    public int getTitleSubmitTextColor() {
        return titleSubmitTextColor;
    }

    public int getTitleTextColor() {
        return titleTextColor;
    }

    public boolean isMutiSelect() {
        return mutiSelect;
    }

    public int getMaxSize() {
        return maxSize;
    }

    public boolean isShowCamera() {
        return showCamera;
    }

    public boolean isDirectTakePicture() {
        return directTakePicture;
    }

    public String getFilePath() {
        return filePath;
    }

    public int getAspectX() {
        return aspectX;
    }

    public int getAspectY() {
        return aspectY;
    }

    public int getOutputX() {
        return outputX;
    }

    public int getOutputY() {
        return outputY;
    }

    public int getRequestCode() {
        return requestCode;
    }

    /**
     * Returns the stored list itself, so a caller who edits it changes the config.
     */
    public ArrayList<String> getPathList() {
        return pathList;
    }

    public static class Builder {
        private ImageLoader imageLoader;
        /**
         * Defaults: black status bar and title text, a white title background, multi-select of up
         * to 9, no camera entry, no direct capture, and crop values of 0.
         */
        private int steepToolBarColor = Color.BLACK;
        private int titleBgColor = Color.WHITE;
        private int titleSubmitTextColor = Color.BLACK;
        private int titleTextColor = Color.BLACK;
        private boolean mutiSelect = true;
        private int maxSize = 9;
        private boolean showCamera = false;
        private boolean directTakePicture = false;
        /**
         * The default photo directory, read as relative to external storage per the field comment.
         */
        private String filePath = "/intelcamera/picture";
        /**
         * All four values stay 0 unless crop(int, int, int, int) is called. With outputX at 0, the
         * field comment says no crop is done.
         */
        private int aspectX, aspectY, outputX, outputY;
        private int requestCode = ImageSelector.IMAGE_REQUEST_CODE;
        /**
         * Never null: the list starts empty, and both pathList(null) and pathList2 reset it to a
         * new empty list.
         */
        private ArrayList<String> pathList = new ArrayList<>();

        public Builder(ImageLoader imageLoader) {
            this.imageLoader = imageLoader;
        }

        public Builder steepToolBarColor(int steepToolBarColor) {
            this.steepToolBarColor = steepToolBarColor;
            return this;
        }

        public Builder titleBgColor(int titleBgColor) {
            this.titleBgColor = titleBgColor;
            return this;
        }

        public Builder titleSubmitTextColor(int titleSubmitTextColor) {
            this.titleSubmitTextColor = titleSubmitTextColor;
            return this;
        }

        public Builder titleTextColor(int titleTextColor) {
            this.titleTextColor = titleTextColor;
            return this;
        }

        /**
         * 单选
         */
        public Builder singleSelect() {
            // Only the mode changes. maxSize keeps its value but, per its comment, applies only to
            // multi-select.
            this.mutiSelect = false;
            return this;
        }

        /**
         * Sets the limit only and does not turn multi-select back on after singleSelect. The value
         * is stored unchecked, so 0 or a negative number is kept as given.
         */
        public Builder mutiSelectMaxSize(int maxSize) {
            this.maxSize = maxSize;
            return this;
        }

        /**
         * 列表中显示拍照入口
         */
        public Builder showCamera() {
            this.showCamera = true;
            return this;
        }

        /**
         * 直接打开相机拍照
         */
        public Builder directTakePicture() {
            this.directTakePicture = true;
            return this;
        }

        /**
         * 裁剪：选择器不做裁剪，直接返回所选（或拍摄）图片的原图路径
         */
        public Builder crop() {
            // Leaves the builder unchanged, so crop values set by an earlier crop(1, 1, 200, 200)
            // stay in effect.
            return this;
        }

        /**
         * 裁剪（宽高比、输出宽高）：从图片中间按宽高比截取，缩放为输出宽高，存到filePath目录，返回裁剪后的图片路径
         */
        public Builder crop(int aspectX, int aspectY, int outputX, int outputY) {
            // The four values are stored without range checks. For example, crop(1, 1, 300, 300)
            // records a 1:1 ratio with a 300x300 output.
            this.aspectX = aspectX;
            this.aspectY = aspectY;
            this.outputX = outputX;
            this.outputY = outputY;
            return this;
        }

        /**
         * 已选择的图片
         */
        public Builder pathList(ArrayList<String> pathList) {
            // Copies the caller's list, so later edits to it do not reach the builder or the
            // config. A null list becomes an empty one.
            this.pathList = pathList == null ? new ArrayList<String>() : new ArrayList<>(pathList);
            return this;
        }

        /**
         * 不带已选择的图片
         */
        public Builder pathList2() {
            // Has the same effect as pathList(null).
            this.pathList = new ArrayList<>();
            return this;
        }

        public Builder filePath(String filePath) {
            // Not guarded, so null replaces the default directory.
            this.filePath = filePath;
            return this;
        }

        public Builder requestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        public ImageConfig build() {
            // Each call makes a new config. A builder reused after build passes its current
            // pathList object to the new config too, so the two configs share that list.
            return new ImageConfig(this);
        }
    }
}
