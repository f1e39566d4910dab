/*
 * Builds an image picker whose mode is set by the ImageConfig extra. Direct capture skips the
 * grid, single select finishes on the first tap, and multi select toggles paths in mSelectedList
 * until submit. Grid entries come from MediaStore, or from a walk of external storage when that
 * finds none, with the camera cell first when enabled. Every result leaves through
 * finishWithResult, which crops each path when outputX is above 0. The pending camera file and the
 * selection survive recreation through the saved state.
 */
package com.elreza.intelligencecameralightapp.utils.imageprocess;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.elreza.intelligencecameralightapp.R;
import com.elreza.intelligencecameralightapp.utils.Constants;
import com.elreza.intelligencecameralightapp.utils.imageprocess.utils.ImageConfig;
import com.elreza.intelligencecameralightapp.utils.imageprocess.utils.ImageSelector;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 图片选择界面：列出外部存储中的图片，单选时点击即返回，多选时点"完成"返回；
 * 也可以直接拍照（directTakePicture）或在列表第一格拍照（showCamera）。
 * 返回 RESULT_OK，ImageSelector.EXTRA_RESULT 为图片路径列表。
 */
public class ImageSelectorActivity extends Activity {

    /**
     * Request code for the camera intent; onActivityResult ignores any other code.
     */
    private static final int REQUEST_TAKE_PICTURE = 100;
    //目录遍历的最大深度
    private static final int MAX_DEPTH = 6;
    /**
     * Saved-state keys for the pending camera file path and the current multi-select list.
     */
    private static final String STATE_CAMERA_FILE = "camera_file";
    private static final String STATE_SELECTED = "selected";

    /**
     * Options from the launching intent. onCreate finishes with RESULT_CANCELED when they are
     * absent, so later code assumes the field is set.
     */
    private ImageConfig mConfig;
    private TextView mSubmitTv;
    private GridView mGridView;
    private TextView mEmptyTv;
    private ImageGridAdapter mAdapter;

    //外部存储中的图片
    private ArrayList<String> mImageList = new ArrayList<>();
    //已选择的图片
    private ArrayList<String> mSelectedList = new ArrayList<>();
    //拍照保存的文件
    private File mCameraFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mConfig = (ImageConfig) getIntent().getSerializableExtra(ImageSelector.EXTRA_CONFIG);
        if (mConfig == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        // After recreation, for example while the camera app was in front, the pending photo file
        // and the selection are restored instead of read from the config.
        if (savedInstanceState != null) {
            String cameraPath = savedInstanceState.getString(STATE_CAMERA_FILE);
            if (cameraPath != null) {
                mCameraFile = new File(cameraPath);
            }
            ArrayList<String> selected = savedInstanceState.getStringArrayList(STATE_SELECTED);
            if (selected != null) {
                mSelectedList.addAll(selected);
            }
        } else if (mConfig.getPathList() != null && mConfig.isMutiSelect()) {
            // Config paths are preselected only in multi-select mode and only on first creation,
            // so a restored selection is not overwritten.
            mSelectedList.addAll(mConfig.getPathList());
        }

        if (mConfig.isDirectTakePicture()) {
            //直接拍照：不显示图片列表
            if (savedInstanceState == null) {
                // The camera is launched only on first creation. After recreation its result is
                // still delivered to onActivityResult, so launching again would start a second
                // capture.
                takePicture();
            }
            // Direct mode sets no layout, so initView and loadImages never run and mAdapter stays
            // null.
            return;
        }

        setContentView(R.layout.activity_imageselector);
        // initView must come first, because loadImages uses mEmptyTv and mAdapter, which initView
        // creates.
        initView();
        loadImages();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mCameraFile != null) {
            outState.putString(STATE_CAMERA_FILE, mCameraFile.getAbsolutePath());
        }
        // The selection is saved even when empty; the camera path is saved only while a capture is
        // pending.
        outState.putStringArrayList(STATE_SELECTED, mSelectedList);
    }

    private void initView() {
        View titleBar = findViewById(R.id.imageselector_titlebar);
        TextView backTv = (TextView) findViewById(R.id.imageselector_back);
        TextView titleTv = (TextView) findViewById(R.id.imageselector_title);
        mSubmitTv = (TextView) findViewById(R.id.imageselector_submit);
        mGridView = (GridView) findViewById(R.id.imageselector_grid);
        mEmptyTv = (TextView) findViewById(R.id.imageselector_empty);

        titleBar.setBackgroundColor(mConfig.getTitleBgColor());
        backTv.setTextColor(mConfig.getTitleTextColor());
        titleTv.setTextColor(mConfig.getTitleTextColor());
        mSubmitTv.setTextColor(mConfig.getTitleSubmitTextColor());
        // The status bar colour can only be set from Lollipop on, so older systems keep their
        // default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(mConfig.getSteepToolBarColor());
        }

        backTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        if (mConfig.isMutiSelect()) {
            mSubmitTv.setVisibility(View.VISIBLE);
            mSubmitTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Submitting with nothing selected only shows a hint and stays on the screen.
                    if (mSelectedList.isEmpty()) {
                        Toast.makeText(ImageSelectorActivity.this, "请选择图片", Toast.LENGTH_SHORT).show();
                    } else {
                        finishWithResult(mSelectedList);
                    }
                }
            });
            // Shows the counter right away, including any paths preselected from the config.
            refreshSubmitText();
        }

        mAdapter = new ImageGridAdapter();
        mGridView.setAdapter(mAdapter);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With the camera cell at position 0, each grid position is one ahead of its list
                // index: position 3 opens mImageList.get(2).
                if (mConfig.isShowCamera()) {
                    if (position == 0) {
                        takePicture();
                        return;
                    }
                    position--;
                }
                onImageClick(mImageList.get(position));
            }
        });
    }

    private void onImageClick(String path) {
        // Single select returns the tapped path at once, without touching mSelectedList.
        if (!mConfig.isMutiSelect()) {
            ArrayList<String> result = new ArrayList<>();
            result.add(path);
            finishWithResult(result);
            return;
        }
        // Multi select toggles. A selected path is removed even at the limit, but a new path
        // beyond getMaxSize only shows a toast: with a maximum of 3 and 3 chosen, tapping a fourth
        // changes nothing.
        if (mSelectedList.contains(path)) {
            mSelectedList.remove(path);
        } else if (mSelectedList.size() >= mConfig.getMaxSize()) {
            Toast.makeText(this, "最多只能选择" + mConfig.getMaxSize() + "张图片", Toast.LENGTH_SHORT).show();
            return;
        } else {
            mSelectedList.add(path);
        }
        // Refreshes the counter and redraws the grid so the check marks follow the new selection.
        refreshSubmitText();
        mAdapter.notifyDataSetChanged();
    }

    private void refreshSubmitText() {
        // For example, 2 chosen out of a maximum of 9 reads "完成(2/9)".
        mSubmitTv.setText("完成(" + mSelectedList.size() + "/" + mConfig.getMaxSize() + ")");
    }

    private void finishWithResult(ArrayList<String> pathList) {
        Intent data = new Intent();
        // A new list is built so the returned paths can differ from the selection when cropping is
        // on.
        ArrayList<String> result = new ArrayList<>();
        for (String path : pathList) {
            result.add(mConfig.getOutputX() > 0 ? crop(path) : path);
        }
        data.putStringArrayListExtra(ImageSelector.EXTRA_RESULT, result);
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * 裁剪：从图片中间按 aspectX:aspectY 截取，缩放为 outputX x outputY，存到 外部存储/filePath 目录，返回新图片的路径
     */
    private String crop(String path) {
        Bitmap source = BitmapFactory.decodeFile(path);
        if (source == null) {
            //无法解码时返回原图路径
            return path;
        }
        // Takes the largest centred area with the aspect ratio. For a 4000x3000 image at 1:1,
        // width = min(4000, 3000*1/1) = 3000 and height = 3000, cut from x 500, y 0. Multiplying
        // before dividing keeps integer precision.
        int width = Math.min(source.getWidth(), source.getHeight() * mConfig.getAspectX() / mConfig.getAspectY());
        int height = width * mConfig.getAspectY() / mConfig.getAspectX();
        // The offsets centre the cut. For a 3000x4000 image at 16:9, width is 3000, height is
        // 3000*9/16 = 1687, and the y offset is (4000-1687)/2 = 1156.
        Bitmap cut = Bitmap.createBitmap(source, (source.getWidth() - width) / 2, (source.getHeight() - height) / 2,
                width, height);
        File dir = new File(Environment.getExternalStorageDirectory(), mConfig.getFilePath());
        dir.mkdirs();
        // The name joins the hex hash of the source's absolute path with its file name, so
        // cropping the same file again writes to the same crop file.
        File file = new File(dir, "CROP_" + Integer.toHexString(new File(path).getAbsolutePath().hashCode())
                + "_" + new File(path).getName());
        // The cut is scaled to exactly outputX by outputY pixels.
        Bitmap output = Bitmap.createScaledBitmap(cut, mConfig.getOutputX(), mConfig.getOutputY(), true);
        //借用saveThumbnail把图片存为JPEG
        saveThumbnail(new Intent().putExtra("data", output), file);
        return file.getAbsolutePath();
    }

    /**
     * 查询外部存储中的图片：先查MediaStore，查不到时遍历外部存储目录
     */
    private void loadImages() {
        // Cleared first so loading again does not duplicate entries.
        mImageList.clear();
        queryMediaStore();
        // The directory walk runs only when MediaStore returned nothing, for example when the
        // query failed or gave no cursor.
        if (mImageList.isEmpty()) {
            List<File> files = new ArrayList<>();
            walkDirectory(Environment.getExternalStorageDirectory(), 0, files);
            Collections.sort(files, new Comparator<File>() {
                @Override
                public int compare(File f1, File f2) {
                    // The long difference is compared rather than cast to int, which could
                    // overflow. Newer files come first, and equal times fall back to path order so
                    // the result is stable.
                    long diff = f2.lastModified() - f1.lastModified();
                    return diff > 0 ? 1 : (diff < 0 ? -1 : f1.getPath().compareTo(f2.getPath()));
                }
            });
            for (File f : files) {
                mImageList.add(f.getAbsolutePath());
            }
        }
        // The empty label shows only when there are no images and no camera cell, since a camera
        // cell alone still gives the user something to tap.
        mEmptyTv.setVisibility(mImageList.isEmpty() && !mConfig.isShowCamera() ? View.VISIBLE : View.GONE);
        mAdapter.notifyDataSetChanged();
    }

    private void queryMediaStore() {
        Cursor cursor = null;
        try {
            // Only the file path column is read, newest first by date added, which matches the
            // order of the fallback walk.
            cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media.DATA}, null, null,
                    MediaStore.Images.Media.DATE_ADDED + " DESC");
            if (cursor == null) {
                return;
            }
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                // Skips rows without a path, paths that are not existing files, and repeats.
                if (path != null && new File(path).isFile() && !mImageList.contains(path)) {
                    mImageList.add(path);
                }
            }
        } catch (RuntimeException e) {
            // Query failures, such as a SecurityException without storage permission, are logged
            // and leave in place whatever paths were already added.
            Log.e(Constants.TAG, "query images failed: " + e);
        } finally {
            if (cursor != null) {
                // The cursor is closed on every way out of the try block.
                cursor.close();
            }
        }
    }

    private void walkDirectory(File dir, int depth, List<File> result) {
        // The root counts as depth 0, so files inside directories at depth 6 are still collected,
        // while a directory at depth 7 returns at once.
        if (dir == null || depth > MAX_DEPTH) {
            return;
        }
        File[] files = dir.listFiles();
        // listFiles gives null for a directory that cannot be read, and such a directory is
        // skipped.
        if (files == null) {
            return;
        }
        for (File f : files) {
            // Names starting with a dot are skipped, which also leaves out whole hidden
            // directories.
            if (f.getName().startsWith(".")) {
                continue;
            }
            if (f.isDirectory()) {
                walkDirectory(f, depth + 1, result);
            } else if (isImageFile(f)) {
                result.add(f);
            }
        }
    }

    private boolean isImageFile(File f) {
        // Empty files are rejected before the extension test. The name is lower-cased with
        // Locale.US, so "PHOTO.JPG" matches under any default locale.
        if (f.length() <= 0) {
            return false;
        }
        String name = f.getName().toLowerCase(Locale.US);
        return name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")
                || name.endsWith(".gif") || name.endsWith(".bmp") || name.endsWith(".webp");
    }

    /**
     * 打开相机拍照，照片保存到 外部存储/filePath 目录
     */
    private void takePicture() {
        File dir = new File(Environment.getExternalStorageDirectory(), mConfig.getFilePath());
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The millisecond timestamp keeps the names of quick successive shots apart.
        String name = "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date()) + ".jpg";
        // Stored before launching, so onActivityResult and onSaveInstanceState know which file the
        // camera writes.
        mCameraFile = new File(dir, name);

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, getOutputUri(mCameraFile));
        // Grants the camera app read and write access to a content URI from FileProvider.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            startActivityForResult(intent, REQUEST_TAKE_PICTURE);
        } catch (ActivityNotFoundException e) {
            // With no camera app, the pending file is dropped. Direct mode has no grid to return
            // to, so it finishes cancelled.
            Toast.makeText(this, "没有可用的相机", Toast.LENGTH_SHORT).show();
            mCameraFile = null;
            if (mConfig.isDirectTakePicture()) {
                setResult(RESULT_CANCELED);
                finish();
            }
        }
    }

    /**
     * Android 7.0以上通过FileProvider共享文件，没有配置FileProvider时退回file://
     */
    private Uri getOutputUri(File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                // The authority is the package name followed by ".imageselector.fileprovider", so
                // a provider with that authority must be declared for the content URI to be built.
                return FileProvider.getUriForFile(this, getPackageName() + ".imageselector.fileprovider", file);
            } catch (RuntimeException e) {
                Log.w(Constants.TAG, "FileProvider not available: " + e);
            }
        }
        return Uri.fromFile(file);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores results for any request other than the camera capture.
        if (requestCode != REQUEST_TAKE_PICTURE) {
            return;
        }
        // Success needs a pending file. When the camera left it missing or empty, the thumbnail
        // bitmap from the result extras is written there instead.
        if (resultCode == RESULT_OK && mCameraFile != null) {
            if (!mCameraFile.isFile() || mCameraFile.length() == 0) {
                //部分相机忽略EXTRA_OUTPUT，只返回缩略图
                saveThumbnail(data, mCameraFile);
            }
            // Only a non-empty file counts as a photo; it is announced to the media scanner and
            // returned as the single result.
            if (mCameraFile.isFile() && mCameraFile.length() > 0) {
                //通知媒体库
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(mCameraFile)));
                ArrayList<String> result = new ArrayList<>();
                result.add(mCameraFile.getAbsolutePath());
                finishWithResult(result);
                return;
            }
            // After telling the user, control falls through to the cleanup below.
            Toast.makeText(this, "拍照失败", Toast.LENGTH_SHORT).show();
        }
        //取消或失败
        if (mCameraFile != null && mCameraFile.exists() && mCameraFile.length() == 0) {
            // Removes an empty file left by a cancelled or failed capture; a non-empty one is
            // kept.
            mCameraFile.delete();
        }
        // Cleared so a later state save or result does not refer to this capture.
        mCameraFile = null;
        // Direct mode has no grid behind it, so a cancel or failure ends the screen.
        if (mConfig.isDirectTakePicture()) {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    /**
     * Writes the Bitmap from the "data" extra as JPEG at quality 100. It does nothing when the
     * intent, its extras or that Bitmap is missing, and write errors are only logged.
     */
    private void saveThumbnail(Intent data, File file) {
        if (data == null || data.getExtras() == null) {
            return;
        }
        Object thumb = data.getExtras().get("data");
        if (!(thumb instanceof Bitmap)) {
            return;
        }
        FileOutputStream fos = null;
        try {
            // Opening the stream creates the file or replaces its contents.
            fos = new FileOutputStream(file);
            ((Bitmap) thumb).compress(Bitmap.CompressFormat.JPEG, 100, fos);
        } catch (IOException e) {
            Log.e(Constants.TAG, "save picture failed: " + e);
        } finally {
            // The stream is closed in finally whether or not compress succeeded.
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    Log.e(Constants.TAG, "close failed: " + e);
                }
            }
        }
    }

    /**
     * 图片网格
     */
    private class ImageGridAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Adds one extra cell when the camera entry is shown.
            return mImageList.size() + (mConfig.isShowCamera() ? 1 : 0);
        }

        @Override
        public Object getItem(int position) {
            if (mConfig.isShowCamera()) {
                // Returning null at position 0 marks the camera cell for getView.
                return position == 0 ? null : mImageList.get(position - 1);
            }
            return mImageList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Cells are reused with their holder kept in the tag, so each branch below must reset
            // what the other branch changed.
            if (convertView == null) {
                convertView = LayoutInflater.from(ImageSelectorActivity.this)
                        .inflate(R.layout.item_imageselector, parent, false);
                holder = new ViewHolder();
                holder.imageIv = (ImageView) convertView.findViewById(R.id.imageselector_item_image);
                holder.cameraTv = (TextView) convertView.findViewById(R.id.imageselector_item_camera);
                holder.checkTv = (TextView) convertView.findViewById(R.id.imageselector_item_check);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            String path = (String) getItem(position);
            if (path == null) {
                //拍照入口
                holder.cameraTv.setVisibility(View.VISIBLE);
                holder.checkTv.setVisibility(View.GONE);
                // Clears the picture so a reused cell does not show an old image behind the camera
                // entry.
                holder.imageIv.setImageDrawable(null);
            } else {
                holder.cameraTv.setVisibility(View.GONE);
                // The check mark follows mSelectedList, so calling notifyDataSetChanged after a
                // toggle is enough to update it.
                holder.checkTv.setVisibility(mSelectedList.contains(path) ? View.VISIBLE : View.GONE);
                // Image loading is left to the loader from the config.
                if (mConfig.getImageLoader() != null) {
                    mConfig.getImageLoader().displayImage(ImageSelectorActivity.this, path, holder.imageIv);
                }
            }
            return convertView;
        }
    }

    /**
     * Caches the three child views of a grid cell.
     */
    private static class ViewHolder {
        ImageView imageIv;
        TextView cameraTv;
        TextView checkTv;
    }
}
