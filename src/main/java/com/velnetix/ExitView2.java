/*
 * Builds the same full-screen exit dialog as ExitView from the hscroll layout, but with no ads, so
 * the container only holds the cover image with slightly smaller padding. init must run before
 * setVisible or show, because both use the static view. show simply toggles between GONE and
 * VISIBLE.
 */
package com.velnetix;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import org.abao.farmswap.R;
import org.cocos2dx.cpp.MyApplication;

/**
    @ 退出界面
 */
public class ExitView2 {
    private static String TAG = "ExitView";
    private static boolean isLoading = true;

    private static View view;
    private static LinearLayout hscrollLayout;
    private static Activity _activity;

    public static void init(final Activity activity) {
        _activity = activity;

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
        view = LayoutInflater.from(_activity).inflate(R.layout.hscroll, null);
        // Shares its layout with ExitView, so each init adds its own separate copy of the overlay
        // to the activity.
        _activity.addContentView(view, lp);

        // 拦截触摸事件
        view.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Consumes every touch, so input does not pass through to the screen underneath
                // while the overlay is up.
                return true;
            }
        });

        hscrollLayout = view
                .findViewById(R.id.hscrollContainer);
        Button quit = view.findViewById(R.id.exit_yes_button);
        Button cancel = view.findViewById(R.id.exit_cancel_button);
        Button more = view.findViewById(R.id.more_game_button);

        final ImageView image = new ImageView(_activity);
        image.setImageResource(R.mipmap.fengmian);
        image.setScaleType(ImageView.ScaleType.FIT_XY);
        hscrollLayout.addView(image);

        // 设置边距
        image.setPadding(25, 0, 25, 40);

        quit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i(TAG, "quit");
                // Quit delegates to the application's exit, while cancel below only hides the
                // overlay.
                MyApplication.getInstance().exit();
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i(TAG, "cancel");
                view.setVisibility(View.GONE);
            }
        });

        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i(TAG, "more");
                FruitApi.toMore(_activity);
            }
        });

        // Tapping the cover image opens the same store page as the more button.
        image.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Log.i(TAG, "image click");
                FruitApi.toMore(_activity);

            }
        });

    }

    public static void setVisible(int visibility) {
        view.setVisibility(visibility);
    }

    public static void show() {

        // An INVISIBLE view matches neither branch and stays as it is; only setVisible can change
        // that state.
        if (view.getVisibility() == View.GONE) {
            view.setVisibility(View.VISIBLE);

        } else if (view.getVisibility() == View.VISIBLE) {
            view.setVisibility(View.GONE);
        }

    }

}
