/*
 * Folder browser rooted at the external storage directory, used to pick a download folder. Two
 * lists share state: mNav holds the breadcrumb from just below the root down to the current
 * folder, shown horizontally. mFolder holds the current folder's subdirectories, shown vertically.
 * Navigation from openPath and back goes through onFolderClick, which rebuilds both lists and
 * records the folder in selectedMedia. FolderSelectClickListener reads absolutePath and
 * selectedMedia to jump to the root, return the chosen path, or cancel; onCreate sets the root and
 * both adapters before the first openPath.
 */
package mn.ikhgur.khotoch.khotoch.activity;

import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.download.MediaItem;
import app.download.list.FolderAdapter;
import app.download.list.FolderNavAdapter;
import app.common.core.view.ItemOffsetDecoration;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import video.downloader.fast.free.videodownloader.R;

import kotlin.collections.CollectionsKt;
import x.n.c.g;
import kotlin.text.StringsKt;

public final class FolderSelectActivity extends AppCompatActivity implements FolderAdapter.OnFolderClickListener {
    public RecyclerView folderRecyclerView;
    public FolderAdapter mFolderSelectAdapter;
    public FolderNavAdapter mNavAdapter;

    /**
     * The same list objects are given to the adapters and are only cleared and refilled, never
     * replaced, so the adapters keep seeing the current contents.
     */
    public final ArrayList<MediaItem> mFolder = new ArrayList<>();
    public final ArrayList<MediaItem> mNav = new ArrayList<>();
    /**
     * Storage root path, set in onCreate. The breadcrumb walk stops here, and the root button and
     * back from a single crumb reopen it.
     */
    public String absolutePath;

    /**
     * Folder last opened through onFolderClick; its url is the path returned when the user
     * confirms.
     */
    public MediaItem selectedMedia;
    /**
     * Map from view id to view, created on first use by findCachedView.
     */
    public HashMap _$_findViewCache;

    public RecyclerView recyclerNav;

    /**
     * Rebuilds the breadcrumb and the subfolder list for the given folder. Each step catches and
     * logs its own exceptions, so a failure in one step still lets the other run.
     */
    @Override
    public void onFolderClick(MediaItem media) {
        if (media == null) {
            g.e("item");
            throw null;
        }
        // Set before any file access, so even a folder that fails to list becomes the selection.
        selectedMedia = media;
        try {
            // The walk collects entries deepest first. Example: root /storage/emulated/0 with
            // media /storage/emulated/0/Movies/Clips gives [Clips, Movies].
            ArrayList<MediaItem> arrayList = new ArrayList<>();
            File currentFile = new File(media.url);

            // Walk up to the storage root, at most 100 levels
            for (int i = 0; i < 100; i++) {
                // The root ends the walk and is left out, so a folder directly under it gives one
                // entry. listFiles returns null for an unreadable folder, which counts as empty.
                if (currentFile.exists() && currentFile.isDirectory() && !g.a(currentFile.getAbsolutePath(), absolutePath)) {
                    String currentFileName = currentFile.getName();
                    g.b(currentFileName, "currentFile.name");
                    long currentFileLastModified = currentFile.lastModified();
                    File[] children = currentFile.listFiles();
                    int count = children == null ? 0 : children.length;
                    String currentFileAbsPath = currentFile.getAbsolutePath();
                    g.b(currentFileAbsPath, "currentFile.absolutePath");
                    arrayList.add(new MediaItem(currentFileName, currentFileLastModified, count, currentFileAbsPath));
                    File parentFile = currentFile.getParentFile();
                    g.b(parentFile, "currentFile.parentFile");
                    currentFile = parentFile;
                } else break;
            }
            // Reversing makes the breadcrumb read from the topmost folder down to the current one,
            // e.g. [Movies, Clips]. Opening the root itself leaves it empty, because the walk
            // stops at once.
            Collections.reverse(arrayList);
            mNav.clear();
            mNav.addAll(arrayList);
            RecyclerView.Adapter navAdapter = mNavAdapter;
            if (navAdapter != null) {
                navAdapter.notifyDataSetChanged();
                RecyclerView recyclerView = recyclerNav;
                if (recyclerView != null) {
                    // Scrolls to the last crumb so that the current folder is visible.
                    recyclerView.scrollToPosition(CollectionsKt.getLastIndex(mNav));
                } else {
                    g.f("navRecyclerView");
                    throw null;
                }
            } else {
                g.f("mNavAdapter");
                throw null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        String path = media.url;
        if (path == null) {
            g.e("absolutePath");
            throw null;
        }
        try {
            File localFile = new File(path);
            // A path that no longer exists or is a file leaves the folder list as it was, though
            // the breadcrumb has already changed.
            if (!localFile.exists() || !localFile.isDirectory()) {
                return;
            }
            localFile.getAbsolutePath();
            File[] listFiles = localFile.listFiles();
            // listFiles returns null when the folder cannot be read; that is treated as having no
            // subfolders.
            if (listFiles == null) {
                listFiles = new File[0];
            }
            ArrayList<MediaItem> mediaTemp = new ArrayList<>();
            for (File currentFile : listFiles) {
                // Only directories are listed. A subfolder that cannot be listed counts as empty.
                if (currentFile.isDirectory()) {
                    g.b(currentFile, "currentFile");
                    String currentFileName = currentFile.getName();
                    g.b(currentFileName, "currentFile.name");
                    long currentFileLastModified = currentFile.lastModified();
                    File[] children = currentFile.listFiles();
                    int currentFileCount = children == null ? 0 : children.length;
                    String currentFileAbsolutePath = currentFile.getAbsolutePath();
                    g.b(currentFileAbsolutePath, "currentFile.absolutePath");
                    mediaTemp.add(new MediaItem(currentFileName, currentFileLastModified, currentFileCount, currentFileAbsolutePath));
                    currentFile.getName();
                }
            }
            // Refilled in place, then the whole adapter is notified, because the list is replaced
            // rather than edited item by item.
            mFolder.clear();
            mFolder.addAll(mediaTemp);
            RecyclerView.Adapter folderAdapter = mFolderSelectAdapter;
            if (folderAdapter != null) {
                folderAdapter.notifyDataSetChanged();
            } else {
                g.f("mFolderSelectAdapter");
                throw null;
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Back opens the parent shown in the breadcrumb: with [A, B] it opens A, and with one entry it
     * reopens the root. Only an empty breadcrumb reaches super.onBackPressed().
     */
    @Override
    public void onBackPressed() {
        if (mNav.size() > 0) {
            if (mNav.size() > 1) {
                ArrayList<MediaItem> arrayList = mNav;
                MediaItem item = arrayList.get(arrayList.size() - 2);
                g.b(item, "navList[navList.size - 2]");
                onFolderClick(item);
            } else {
                String str = absolutePath;
                if (str != null) {
                    openPath(str);
                } else {
                    g.f("absolutePath");
                    throw null;
                }
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_folder_select);
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
            supportActionBar.setTitle(R.string.select_download_path);
            // The browsing root is the primary shared external storage directory.
            File externalStorageDirectory = Environment.getExternalStorageDirectory();
            g.b(externalStorageDirectory, "Environment.getExternalStorageDirectory()");
            String absolutePath = externalStorageDirectory.getAbsolutePath();
            g.b(absolutePath, "Environment.getExternalS\u2026eDirectory().absolutePath");
            this.absolutePath = absolutePath;
            View findViewById = findViewById(R.id.rv_folder);
            g.b(findViewById, "findViewById(R.id.rv_folder)");
            RecyclerView recyclerView = (RecyclerView) findViewById;
            this.folderRecyclerView = recyclerView;
            if (recyclerView != null) {
                recyclerView.setNestedScrollingEnabled(false);
                RecyclerView recyclerView2 = this.folderRecyclerView;
                if (recyclerView2 != null) {
                    recyclerView2.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
                    RecyclerView recyclerView3 = this.folderRecyclerView;
                    if (recyclerView3 != null) {
                        recyclerView3.setHasFixedSize(false);
                        RecyclerView recyclerView4 = this.folderRecyclerView;
                        if (recyclerView4 != null) {
                            recyclerView4.addItemDecoration(new ItemOffsetDecoration(this, R.dimen.item_offset));
                            // This activity is passed twice. It implements
                            // FolderAdapter.OnFolderClickListener, and its onFolderClick refills
                            // the lists handed to both adapters.
                            FolderAdapter folderAdapter = new FolderAdapter(this, this, mFolder);
                            mFolderSelectAdapter = folderAdapter;
                            RecyclerView recyclerView5 = this.folderRecyclerView;
                            if (recyclerView5 != null) {
                                recyclerView5.setAdapter(folderAdapter);
                                View findViewById2 = findViewById(R.id.recycler_nav);
                                g.b(findViewById2, "findViewById(R.id.recycler_nav)");
                                RecyclerView recyclerView6 = (RecyclerView) findViewById2;
                                this.recyclerNav = recyclerView6;
                                recyclerView6.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
                                FolderNavAdapter adapter = new FolderNavAdapter(this, this, mNav);
                                mNavAdapter = adapter;
                                RecyclerView recyclerView7 = this.recyclerNav;
                                if (recyclerView7 != null) {
                                    recyclerView7.setAdapter(adapter);
                                    String downloadPath = getIntent().getStringExtra("download_path");
                                    // Use the passed path only if it lies under the storage root
                                    if (!(downloadPath == null || !StringsKt.startsWith(downloadPath, this.absolutePath, false)) || (downloadPath = this.absolutePath) != null) {
                                        // The folder opens before the buttons are wired. Codes 0,
                                        // 1 and 2 map to root, confirm and cancel, as defined in
                                        // FolderSelectClickListener.
                                        openPath(downloadPath);
                                        ((ImageView) findViewById(R.id.iv_root_folder)).setOnClickListener(new FolderSelectClickListener(0, this));
                                        ((Button) findCachedView(R.id.btn_ok)).setOnClickListener(new FolderSelectClickListener(1, this));
                                        ((Button) findCachedView(R.id.btn_cancel)).setOnClickListener(new FolderSelectClickListener(2, this));
                                        return;
                                    }
                                    g.f("absolutePath");
                                    throw null;
                                }
                                g.f("navRecyclerView");
                                throw null;
                            }
                            g.f("folderRecyclerView");
                            throw null;
                        }
                        g.f("folderRecyclerView");
                        throw null;
                    }
                    g.f("folderRecyclerView");
                    throw null;
                }
                g.f("folderRecyclerView");
                throw null;
            }
            g.f("folderRecyclerView");
            throw null;
        } else {
            g.d();
            throw null;
        }
    }

    /**
     * The up arrow closes the picker outright, unlike back, which climbs the breadcrumb. No result
     * is set here.
     */
    @Override public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    /**
     * Looks each id up once and then serves it from the map. A null lookup is stored too, but
     * reads as missing, so it is looked up again next time.
     */
    public View findCachedView(int i) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(i));
        if (view == null) {
            view = findViewById(i);
            this._$_findViewCache.put(i, view);
        }
        return view;
    }

    /**
     * A path that does not exist or is a file is ignored. The item's count covers direct entries,
     * files included, and is 0 when the folder cannot be read.
     */
    public final void openPath(String path) {
        if (path == null) {
            g.e("path");
            throw null;
        }
        try {
            File localFile = new File(path);
            if (localFile.exists() && localFile.isDirectory()) {
                String localName = localFile.getName();
                g.b(localName, "currentFile.name");
                long currentFileLastModified = localFile.lastModified();
                File[] children = localFile.listFiles();
                int i = children == null ? 0 : children.length;
                String currentFileAbsPath = localFile.getAbsolutePath();
                g.b(currentFileAbsPath, "currentFile.absolutePath");
                MediaItem item = new MediaItem(localName, currentFileLastModified, i, currentFileAbsPath);
                onFolderClick(item);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
