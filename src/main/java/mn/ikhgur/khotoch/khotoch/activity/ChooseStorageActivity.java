/*
 * Screen where the user chooses between phone storage and an SD card for downloads, showing free
 * and total space for each. The phone row opens FolderSelectActivity with request code 101 and
 * passes on the download_path extra this screen received. When that screen returns OK with data,
 * the data is forwarded unchanged to this activity's caller and this screen closes. The SD row
 * instead shows a warning dialog: close and cancel use DialogCloseListener, confirm uses
 * StorageConfirmListener. Space figures come from StatFs on the app-specific external directories.
 */
package mn.ikhgur.khotoch.khotoch.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.StatFs;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import app.startup.StorageConfirmListener;

import java.io.File;
import java.text.DecimalFormat;
import java.util.Objects;

import androidx.appcompat.app.AlertDialog;

import unnamed.DialogCloseListener;

import video.downloader.fast.free.videodownloader.R;

import x.n.c.g;

public final class ChooseStorageActivity extends AppCompatActivity {

    /**
     * Set to the app-specific directory on the second storage volume when one is found; otherwise
     * stays empty.
     */
    public String selectedPath = "";

    public static final int defaultValue = 0;

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    public final void showStorageSpace(TextView textView, String storage) {
        if (storage == null) {
            g.e("dir");
            throw null;
        }
        // Sizes are block counts times block size. Example: 4096-byte blocks with 1,000,000
        // available give 4,096,000,000 bytes, which formatBytes shows as "3.8 GB".
        StatFs stat = new StatFs(storage);
        long stagesize = stat.getBlockSizeLong();
        long stumberBlocks = stat.getAvailableBlocksLong();
        long stotalSize = stat.getBlockSizeLong() * stat.getBlockCountLong();
        String stotal = formatBytes(stotalSize);
        String savailable = formatBytes(stagesize * stumberBlocks);

        // The free string resource takes the available figure first, then the total.
        textView.setText(getString(R.string.free, savailable, stotal));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String message = "choose data: " + data;
        // Only a successful folder pick is passed on. If the folder screen is cancelled or sets no
        // result, this screen stays open.
        if (requestCode == 101 && resultCode == AppCompatActivity.RESULT_OK && data != null) {
            setResult(AppCompatActivity.RESULT_OK, data);
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_storage);
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
            supportActionBar.setTitle(R.string.select_download_path);
            TextView tvPhone = findViewById(R.id.tv_phone_space);
            TextView tvSD = findViewById(R.id.tv_sdcard_space);
            File[] storages = getExternalFilesDirs(null);
            // getExternalFilesDirs returns null for a volume that is not available. Both rows are
            // filled only when two volumes exist and both entries are non-null; otherwise the text
            // views keep their layout text.
            if (storages.length > 1 && storages[0] != null && storages[1] != null) {
                g.b(tvPhone, "tvPhone");
                File file = storages[0];
                g.b(file, "storages[0]");
                String path = file.getPath();
                g.b(path, "storages[0].path");
                showStorageSpace(tvPhone, path);
                File file2 = storages[1];
                g.b(file2, "storages[1]");
                String path2 = file2.getPath();
                g.b(path2, "storages[1].path");
                selectedPath = path2;
                g.b(tvSD, "tvSD");
                showStorageSpace(tvSD, selectedPath);
            }

            RelativeLayout phoneLayout = findViewById(R.id.rl_phone);
            RelativeLayout sdCardLayout = findViewById(R.id.rl_sdcard);
            Intent intent = getIntent();
            // Captured by the listener below, so the folder screen opens at the path the caller
            // passed.
            String downloadPath = intent.getStringExtra("download_path");

            phoneLayout.setOnClickListener(new View.OnClickListener() {
                public final void onClick(View view) {
                    Intent intentF = new Intent(ChooseStorageActivity.this, FolderSelectActivity.class);
                    intentF.putExtra("download_path", downloadPath);
                    ChooseStorageActivity.this.startActivityForResult(intentF, 101);
                }
            });
            sdCardLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    ChooseStorageActivity activity = ChooseStorageActivity.this;
                    int defaultValue = ChooseStorageActivity.defaultValue;
                    Objects.requireNonNull(activity);
                    View mDialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_sdcad_warn, null);
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setView(mDialogView);
                    // With cancelable off, back and outside taps do not dismiss the dialog; it is
                    // left only through its own controls.
                    builder.setCancelable(false);
                    g.b(mDialogView, "mDialogView");
                    TextView tipsContentText = mDialogView.findViewById(R.id.tv_warn_content);
                    tipsContentText.setText(activity.getString(R.string.warning_content, activity.getString(R.string.app_name)));
                    // show() builds and displays the dialog; the returned instance is the one
                    // handed to all three listeners.
                    AlertDialog alertDialog = builder.show();
                    ImageView closeImageView = mDialogView.findViewById(R.id.iv_close);
                    closeImageView.setOnClickListener(new DialogCloseListener(0, alertDialog));
                    TextView cancelTextView = mDialogView.findViewById(R.id.tv_cancel);
                    cancelTextView.setOnClickListener(new DialogCloseListener(1, alertDialog));
                    RelativeLayout relativeLayout = mDialogView.findViewById(R.id.tv_confirm);
                    relativeLayout.setOnClickListener(new StorageConfirmListener(activity, alertDialog));
                }
            });
        } else {
            // Without a support action bar, onCreate does not return normally, so the theme must
            // provide one.
            g.d();
            throw null;
        }
    }

    /**
     * Picks the unit from the base-1024 logarithm and prints at most one decimal. Example: 1536
     * gives a log ratio of 1.06, so group 1, and 1536/1024 prints "1.5 kB". Zero or negative input
     * gives "0" with no unit.
     */
    public final String formatBytes(long bytes) {
        if (bytes <= 0) {
            return "0";
        }
        String[] units = {"B", "kB", "MB", "GB", "TB"};
        int digitGroups = (int) (Math.log10((double) bytes) / Math.log10(1024.0));
        return new DecimalFormat("#,##0.#").format(bytes / Math.pow(1024.0, (double) digitGroups)) + " " + units[digitGroups];
    }

}
