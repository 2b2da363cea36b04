/*
 * Lets the user browse directories under external storage and pick one. onCreate starts at
 * WiFileSettings.storageDir, and each listDirectory call rebuilds the row list and sets a fresh
 * adapter on the list view. Tapping a directory or ".." row updates currentDir and the path text,
 * then lists again. The back image saves the path text as the initial directory, broadcasts a
 * refresh to MainActivity and finishes. An item of any other type returns RESULT_OK with "path"
 * and "fileName" extras.
 */
package com.tools.netgel.wifile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FilesExplorerActivity extends Activity {
    private TextView pathView;
    private ListView listView;
    private FileAdapter adapter;
    /**
     * Kept in step with the path text on each navigation; it supplies the "path" extra when an
     * item is returned.
     */
    private File currentDir;

    /**
     * listView must already be bound when this runs, because the final step replaces its adapter.
     */
    private void listDirectory(File targetDirectory) {
        File[] children = targetDirectory.listFiles();
        setTitle("Current Dir: " + targetDirectory.getName());
        List<FileItem> listFiles = new ArrayList<>();
        List<FileItem> listDirectories = new ArrayList<>();
        try {
            // listFiles returns null for an unreadable directory. The loop then throws, the catch
            // logs the error, and the list ends empty except for a possible ".." row.
            for (File child : children) {
                if (child.isDirectory()) {
                    File[] grandchildren = child.listFiles();
                    String size = "";
                    // Counts the subdirectory's own entries, or 0 if they can't be read. A
                    // directory with 3 entries shows "3 " followed by the item_items string.
                    size += grandchildren != null ? grandchildren.length : 0;
                    size += " " + getResources().getString(R.string.item_items);
                    FileItem fileItem = new FileItem(child.getName(), size, child.getAbsolutePath(), WiFileSettings.theme.directoryIcon, FileType.Directory);
                    listDirectories.add(fileItem);
                }
            }
        } catch (Exception ex) {
            FileLogger.writeLog("FileChooser.fillFileChooser", ex.getMessage());
        }
        // Directories are sorted by compareTo and then followed by listFiles, so the list always
        // puts directories before other entries.
        Collections.sort(listDirectories);
        Collections.sort(listFiles);
        listDirectories.addAll(listFiles);

        // Added after sorting, at index 0, so ".." always stays on top. It is left out at the
        // external storage root (compared ignoring case), so the user can't climb above it.
        if (!targetDirectory.getPath().equalsIgnoreCase(Environment.getExternalStorageDirectory().getPath())) {
            listDirectories.add(0, new FileItem("..", "", targetDirectory.getParent(), R.drawable.empty, FileType.Up));
        }

        adapter = new FileAdapter(this, R.layout.file, listDirectories);
        listView.setAdapter(adapter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_explorer);

        // Status bar colouring is applied only on API 21 and later; older versions keep their
        // default bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.dark_dark_gray));
        }

        ImageView back = findViewById(R.id.imageViewBack);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The directory is read back from the database after saving, so storageDir holds
                // the stored form of the path.
                WiFileSettings.database.setInitialDirectory(pathView.getText().toString());
                WiFileSettings.storageDir = WiFileSettings.database.getInitialDirectory();
                Intent resultIntent = new Intent(MainActivity.refreshInitialDirectoryAction);
                view.getContext().sendBroadcast(resultIntent);
                finish();
            }
        });

        pathView = findViewById(R.id.textViewPath);
        listView = findViewById(R.id.listView);

        listView.setDivider(null);
        listView.setDividerHeight(0);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                FileItem fileItem = adapter.getItem(i);
                if (fileItem != null) {
                    if ((fileItem.getType() == FileType.Directory) || (fileItem.getType() == FileType.Up)) {
                        // A directory or ".." row with a null path skips this return and finishes
                        // the activity without setting a result.
                        if (fileItem.getPath() != null) {
                            currentDir = new File(fileItem.getPath());
                            pathView.setText(fileItem.getPath());
                            listDirectory(currentDir);
                            return;
                        }
                    } else {
                        Intent returnIntent = new Intent();
                        returnIntent.putExtra("path", currentDir.toString());
                        returnIntent.putExtra("fileName", fileItem.getName());
                        setResult(Activity.RESULT_OK, returnIntent);
                    }
                    finish();
                }
            }
        });

        // A missing or "/" start directory falls back to the external storage root.
        if (WiFileSettings.storageDir == null || WiFileSettings.storageDir.equals("/")) {
            WiFileSettings.storageDir = Environment.getExternalStorageDirectory().getPath();
        }
        currentDir = new File(WiFileSettings.storageDir);
        pathView.setText(WiFileSettings.storageDir);
        listDirectory(currentDir);
    }

    private enum FileType {
        Up,
        Directory,
        File
    }

    private class FileItem implements Comparable<FileItem> {
        private String name;
        private String size;
        private String path;
        private int icon;
        private FileType type;

        FileItem(String name, String size, String path, int icon, FileType type) {
            this.name = name;
            this.size = size;
            this.path = path;
            this.icon = icon;
            this.type = type;
        }

        @Override
        public int compareTo(FileItem o) {
            // Names are compared in lower case, so letter case doesn't affect order: "apps" sorts
            // before "DCIM". A null name here throws; a null name on the other item raises
            // NullPointerException.
            if (this.name != null) {
                return this.name.toLowerCase().compareTo(o.getName().toLowerCase());
            } else {
                throw new IllegalArgumentException();
            }
        }

        public String getSize() {
            return size;
        }

        FileType getType() {
            return type;
        }

        int getIcon() {
            return icon;
        }

        public String getName() {
            return name;
        }

        public String getPath() {
            return path;
        }
    }

    private class FileAdapter extends BaseAdapter {
        private Context context;
        private int layoutRes;
        private List<FileItem> items;

        FileAdapter(Context context, int layoutRes, List<FileItem> items) {
            this.context = context;
            this.layoutRes = layoutRes;
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public FileItem getItem(int i) {
            return items.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            class ViewHolder {
                TextView nameView;
                TextView sizeView;
                ImageView iconView;
                View dividerView;
            }

            ViewHolder viewHolder;
            if (view == null) {
                LayoutInflater inflater = ((Activity) context).getLayoutInflater();
                view = inflater.inflate(layoutRes, viewGroup, false);
                viewHolder = new ViewHolder();

                viewHolder.iconView = view.findViewById(R.id.fileImageView);
                viewHolder.nameView = view.findViewById(R.id.fileTextView);
                viewHolder.sizeView = view.findViewById(R.id.itemTextView);
                viewHolder.dividerView = view.findViewById(R.id.view);

                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }

            FileItem fileItem = getItem(i);

            // Visibility is set on every call because recycled rows keep whatever an earlier
            // position set; only row 0 hides its divider view.
            int visibility = (i == 0) ? View.INVISIBLE : View.VISIBLE;
            viewHolder.dividerView.setVisibility(visibility);

            viewHolder.iconView.setImageResource(fileItem.getIcon());
            viewHolder.nameView.setText(fileItem.getName());
            viewHolder.sizeView.setText(fileItem.getSize());

            return view;
        }
    }

}
