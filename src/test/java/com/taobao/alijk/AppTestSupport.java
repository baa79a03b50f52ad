package com.taobao.alijk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.TMPullToRefreshListView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;
import stubserver.ApiError;
import stubserver.B2bServer;
import stubserver.Seed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app's screens under Robolectric against the replacement server: each test starts from
 * the seed, with a fresh EventBus, and moves on to the next screen through the intent the app
 * started.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestSupport {

    protected B2bServer server;

    @Before
    public void freshState() throws Exception {
        server = B2bServer.getInstance();
        server.reset();
        // Screens of an earlier test stay subscribed to the default bus; start each test with a new one.
        Field defaultBus = EventBus.class.getDeclaredField("defaultInstance");
        defaultBus.setAccessible(true);
        defaultBus.set(null, null);
    }

    /** Calls the replacement server directly, to set up or read its state. */
    protected JsonObject call(String api, Object... keysAndValues) throws ApiError {
        JsonObject params = new JsonObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            params.addProperty((String) keysAndValues[i], String.valueOf(keysAndValues[i + 1]));
        }
        return server.call(api, "1.0", params);
    }

    /**
     * Adds medicines "补充药品1".. with spu ids from 101 to the server's data (its API has no call
     * for that), and puts each into the plan with the given id when that is above 0.
     */
    protected void addMedicines(int count, long planId) throws ApiError {
        for (int i = 1; i <= count; i++) {
            Seed.Medicine medicine = new Seed.Medicine();
            medicine.spuId = 100 + i;
            medicine.title = "补充药品" + i;
            medicine.brand = "补充";
            medicine.manufacturer = "补充药业";
            medicine.specification = "10片";
            server.data().medicines.add(medicine);
            if (planId > 0) {
                call("mtop.briretec.healthb2b.purchaser.batchpurcahse.savepurplanspu",
                        "purPlanId", planId, "spuId", medicine.spuId, "spuQuantity", 1);
            }
        }
    }

    /** Lets posted work run: the server's answers, EventBus main-thread posts, dialogs' show. */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static <T extends Activity> T start(Class<T> screen, Bundle extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        if (extras != null) {
            intent.putExtras(extras);
        }
        return start(screen, intent);
    }

    protected static <T extends Activity> T start(Class<T> screen, Intent intent) {
        return launch(screen, intent).get();
    }

    /** Starts a screen and keeps its controller, to pause, resume or hand it a new intent. */
    protected static <T extends Activity> ActivityController<T> launch(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        idle();
        return controller;
    }

    /** The intent the app started last; fails when it started none. */
    protected static Intent nextStarted() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no screen was started", intent);
        return intent;
    }

    /** Opens the screen the app started last, as the system would, and checks which it is. */
    protected static <T extends Activity> T follow(Class<T> screen) {
        Intent intent = nextStarted();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return start(screen, intent);
    }

    protected static Dialog latestDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", dialog);
        return dialog;
    }

    protected static String latestToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static void click(View view) {
        assertNotNull(view);
        view.performClick();
        idle();
    }

    protected static void click(Dialog dialog, int id) {
        click(dialog.findViewById(id));
    }

    /** A finger pulls the list down from its top and lets go; the pull's animations run out. */
    protected static void pullDown(View pullList) {
        long time = SystemClock.uptimeMillis();
        float x = pullList.getWidth() / 2f;
        float y = 10;
        pullList.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int step = 1; step <= 10; step++) {
            pullList.dispatchTouchEvent(MotionEvent.obtain(time, time + step * 20, MotionEvent.ACTION_MOVE, x, y + step * 60, 0));
        }
        pullList.dispatchTouchEvent(MotionEvent.obtain(time, time + 220, MotionEvent.ACTION_UP, x, y + 600, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    protected static ListView listOf(TMPullToRefreshListView pullList) {
        return pullList.getRefreshableView();
    }

    /** The adapter's rows, headers and footers left out. */
    protected static int rowCount(ListView list) {
        return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** A row's view as the list's adapter draws it (its listeners bound). */
    protected static View row(ListView list, int position) {
        return list.getAdapter().getView(list.getHeaderViewsCount() + position, null, list);
    }

    /** A row's bean. */
    protected static Object item(ListView list, int position) {
        return list.getAdapter().getItem(list.getHeaderViewsCount() + position);
    }

    /** The texts of a view's shown text views, in view order. */
    protected static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        return texts;
    }

    private static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
