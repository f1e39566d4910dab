/*
 * Base for screens that must react to a forced logout. Each instance registers a receiver for the
 * logout action in onCreate and unregisters it in onDestroy. On that broadcast it shows the error
 * text the intent carries and clears the stored user, token and password. If the screen is the
 * place list screen, it then hides that screen's progress indicator; otherwise it restarts the app
 * on the place list screen in a fresh task.
 */
package com.elreza.intelligencecameralightapp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.elreza.intelligencecameralightapp.place.PlaceInfoListActivity;
import com.elreza.intelligencecameralightapp.utils.SharedPreferencesUtils;

public class BaseActivity extends AppCompatActivity {
    /**
     * Kept so onDestroy can unregister this same instance; setting it to null afterwards means a
     * second onDestroy skips unregistering.
     */
    private BroadcastReceiver mBr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBr = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if ("com.elreza.intelligencecamera.logout".equals(intent.getAction())) {
                    //验证登录
                    String erromsg = intent.getStringExtra("errormsg");
                    Toast.makeText(context, erromsg, Toast.LENGTH_SHORT).show();
                    SharedPreferencesUtils.setUserSharedPreferences(null, context);
                    SharedPreferencesUtils.setSharedPreferences("authToken", "", context);
                    SharedPreferencesUtils.setSharedPreferences("password", "", context);
                    if(BaseActivity.this instanceof PlaceInfoListActivity){
                        ((PlaceInfoListActivity)BaseActivity.this).hiddenProgress();
                    }else{
                        Intent it = new Intent(BaseActivity.this, PlaceInfoListActivity.class);
                        // CLEAR_TASK only takes effect together with NEW_TASK, so both are set.
                        // Together they drop the back stack, so Back cannot return to a screen
                        // that was open before logout.
                        it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(it);
                        finish();
                    }


                }
            }
        };
        registerReceiver(mBr, new IntentFilter("com.elreza.intelligencecamera.logout"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mBr != null) {
            unregisterReceiver(mBr);
            mBr = null;
        }
    }
}
