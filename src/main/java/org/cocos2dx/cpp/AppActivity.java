package org.cocos2dx.cpp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.velnetix.FruitAdManager;
import com.velnetix.FruitApi;

/**
 * The game's activity. The engine's own activity and its GL view are not part of this project:
 * this one hosts the overlays and forwards its lifecycle to FruitApi.
 */
public class AppActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FruitApi.init(this);
        FruitAdManager.InitBanner();
    }

    @Override
    protected void onStart() {
        super.onStart();
        FruitApi.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        FruitApi.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        FruitApi.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        FruitApi.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        FruitApi.onDestroy();
        FruitAdManager.OnDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        FruitApi.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        if (!FruitApi.onBackPressed()) {
            super.onBackPressed();
        }
    }
}
