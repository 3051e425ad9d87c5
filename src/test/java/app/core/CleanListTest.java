/*
 * Tests the cleaning screens under Robolectric. A TreeAdapter shows one group with two child files
 * in a RecyclerView, and the test drives expand, selection and detail clicks through its rows.
 * row() forces a full measure and layout at 1080×1920 before each lookup, so view holders reflect
 * the adapter after every click. Smaller tests check how report types map to names, the drag-label
 * observer's state and notifications, and FileCleaner deleting a file and a directory.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.clusters.stars.phone.clean.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CleanListTest {
    RecyclerView list;

    @Before
    public void setUp() {
        // Components read the application from AppEnv, so it is set before each test.
        AppEnv.setApplication(RuntimeEnvironment.getApplication());
    }

    View row(int position) {
        // Measuring and laying out again rebinds changed rows; without it,
        // findViewHolderForAdapterPosition could return a stale holder or null for a row not yet
        // laid out.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static int icon(View row, int id) {
        // getCreatedFromResId gives the drawable's resource id, so icons can be compared with
        // R.drawable constants.
        return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void groupRowsShowSizesSelectionExpandAndDetail() {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        // The theme must be set before setup() so AppCompat views inflate with it.
        controller.get().setTheme(R.style.AppTheme);
        AppCompatActivity activity = controller.setup().get();
        CleanGroupItem group = new CleanGroupItem("junk", 0);
        CleanChildItem a = new CleanChildItem("/sdcard/a.log", 100);
        CleanChildItem b = new CleanChildItem("/sdcard/b.log", 50);
        a.setType(1);
        b.setType(1);
        group.addChild(a);
        group.addChild(b);
        // The group size is set by hand to the children's sum, 100 + 50 = 150.
        group.setSize(150);
        group.attachChildren();
        list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new TreeAdapter(Collections.singletonList(group)));
        activity.setContentView(list);

        // Size text is "selected/total". Every child starts selected, so it reads 150B/150B, and
        // the collapsed group is the only row.
        assertEquals("150B/150B", text(row(0), R.id.tv_size));
        assertEquals(1, list.getAdapter().getItemCount());

        // Clicking the group row expands it into 1 group row plus 2 child rows; row 2 is b, the
        // 50-byte file.
        row(0).performClick();
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("50B/50B", text(row(2), R.id.tv_size));

        // Deselecting b leaves 100 of 150 bytes selected, so the group shows the part-selected
        // icon.
        row(2).findViewById(R.id.iv_select_state).performClick();
        assertEquals("100B/150B", text(row(0), R.id.tv_size));
        assertEquals(R.drawable.ic_state_part, icon(row(0), R.id.iv_select_state));
        assertEquals(R.drawable.ic_state_unselected, icon(row(2), R.id.iv_select_state));

        // Selecting the part-selected group selects every item again.
        row(0).findViewById(R.id.iv_select_state).performClick();
        assertEquals("150B/150B", text(row(0), R.id.tv_size));
        assertEquals(R.drawable.ic_state_selected, icon(row(2), R.id.iv_select_state));

        // Row 1 is a; clicking it opens a dialog whose message is the path and size on two lines.
        row(1).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("/sdcard/a.log\n100B", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void reportsRecordTheirNames() {
        // Type 1 is logged under the name "video".
        CleanReport.reportCleanType(1);
        assertTrue(ShadowLog.getLogsForTag(Analytics.TAG).get(0).msg.contains("\"type\":\"video\""));
        String[] in = {"shorts", "dim", "alike", "cache", "recycle", "other"};
        // Each input maps to its category in order, and an unknown "other" maps to an empty
        // string.
        String[] out = {"screenshot", "blurry", "similar", "cache", "recycle", ""};
        for (int i = 0; i < in.length; i++) {
            assertEquals(out[i], SimilarStats.toCategoryType(in[i]));
        }
    }

    @Test
    public void dragLabelIsStoredAndTold() {
        DragLabelObserver observer = new DragLabelObserver();
        List<Boolean> told = new ArrayList<>();
        observer.addListener(new DragLabelListener() {
            public void onReset() {
            }

            public void onDragLabelShownChanged(boolean shown) {
                told.add(shown);
            }

            public void onDragLabelChanged(boolean changed) {
            }
        });
        // Each of hide and show notifies the listener once, in call order, giving [false, true].
        observer.hideDragLabel();
        assertFalse(observer.isDragLabelShown());
        observer.showDragLabel();
        assertTrue(observer.isDragLabelShown());
        assertEquals(Arrays.asList(false, true), told);
    }

    @Test
    public void fileCleanerDeletesFilesAndDirectories() throws Exception {
        File root = Files.createTempDirectory("clean").toFile();
        File file = new File(root, "a.tmp");
        File dir = new File(root, "dir");
        dir.mkdir();
        Files.write(file.toPath(), new byte[10]);
        Files.write(new File(dir, "b.tmp").toPath(), new byte[10]);
        FileCleaner cleaner = new FileCleaner();
        // A directory path is accepted too; clean() removes it with its contents, while the root,
        // never added, survives.
        cleaner.addFile(file.getPath());
        cleaner.addFile(dir.getPath());
        cleaner.clean();
        assertFalse(file.exists());
        assertFalse(dir.exists());
        assertTrue(root.exists());
    }
}
