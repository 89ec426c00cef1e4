/*
 * Stand-in for ImagePickActivity from the MultiType-FilePicker library (com.vincent.filepicker),
 * written for this project. Lists the jpg/jpeg/png/webp/gif files found (recursively) under the
 * public Pictures and DCIM folders and the app's own external Pictures folder, in a ListView built
 * in code. Tapping one finishes with RESULT_OK and an ArrayList<ImageFile> holding it under the
 * extra "ResultPickImage". One tap returns one image, so the "MaxNumber" extra needs no handling;
 * the "IsNeedCamera" extra is ignored (no camera tile). Thumbnails, albums and multi-select are
 * left out.
 */
package com.vincent.filepicker.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.vincent.filepicker.filter.entity.ImageFile;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class ImagePickActivity extends Activity {

    public static final String RESULT_PICK_IMAGE = "ResultPickImage";

    private static final int REQUEST_READ_STORAGE = 1;

    private ListView listView;
    private TextView emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        root.setFitsSystemWindows(true);
        listView = new ListView(this);
        emptyView = new TextView(this);
        emptyView.setText("Loading images\u2026");
        emptyView.setGravity(Gravity.CENTER);
        root.addView(listView);
        root.addView(emptyView);
        listView.setEmptyView(emptyView);
        setContentView(root);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_READ_STORAGE);
        } else {
            loadImages();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_READ_STORAGE) {
            // Without the permission the app's own folder can still be listed.
            loadImages();
        }
    }

    private void loadImages() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<File> files = new ArrayList<>();
                // This stub walks only these three folders on disk and skips folders whose names
                // start with a dot, unlike the library, which reads its images from the MediaStore
                // and so also lists images kept elsewhere on the device.
                collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), files);
                collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), files);
                collect(getExternalFilesDir(Environment.DIRECTORY_PICTURES), files);
                // Newest first.
                Collections.sort(files, new Comparator<File>() {
                    @Override
                    public int compare(File a, File b) {
                        return Long.compare(b.lastModified(), a.lastModified());
                    }
                });
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!isFinishing()) {
                            showImages(files);
                        }
                    }
                });
            }
        }).start();
    }

    private void showImages(final List<File> files) {
        List<String> names = new ArrayList<>();
        for (File file : files) {
            names.add(file.getName());
        }
        emptyView.setText("No images found");
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ArrayList<ImageFile> result = new ArrayList<>();
                result.add(new ImageFile(files.get(position).getAbsolutePath()));
                Intent data = new Intent();
                data.putParcelableArrayListExtra(RESULT_PICK_IMAGE, result);
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }

    private static void collect(File dir, List<File> out) {
        if (dir == null) {
            return;
        }
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                if (!child.getName().startsWith(".")) {
                    collect(child, out);
                }
            } else if (isImage(child.getName())) {
                out.add(child);
            }
        }
    }

    private static boolean isImage(String name) {
        String lower = name.toLowerCase(Locale.ROOT);
        return lower.endsWith(".jpg") || lower.endsWith(".jpeg") || lower.endsWith(".png")
                || lower.endsWith(".webp") || lower.endsWith(".gif");
    }
}
