/*
 * Shows the terms screen. Submit continues only when both checkboxes are ticked: it stores true
 * under the key from CipherClient.tcondpar() in the package-named preferences, opens SGVCStartAct
 * and finishes. Otherwise a toast asks the user to tick both, and the onPause and onResume
 * overrides forward to IronSource.
 */
package com.eltaria.stranger.videocall.random.sgvcactivities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.eltaria.stranger.videocall.random.R;
import com.ironsource.mediationsdk.IronSource;

import net.idik.lib.cipher.so.CipherClient;

public class SGVCTandCAct extends AppCompatActivity {

    public ImageView submitButton;
    public CheckBox firstCheckBox,secondCheckBox;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sgvc_tandc_act);

        submitButton = findViewById(R.id.tnc_submit);
        firstCheckBox = findViewById(R.id.cb1);
        secondCheckBox = findViewById(R.id.cb2);

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (firstCheckBox.isChecked() && secondCheckBox.isChecked())
                {
                    // apply() writes the flag asynchronously, and finish() removes this screen so
                    // that back from SGVCStartAct does not return here.
                    getApplicationContext().getSharedPreferences(getApplicationContext().getPackageName(), Context.MODE_PRIVATE).edit().
                            putBoolean(CipherClient.tcondpar(), true).apply();
                    startActivity(new Intent(SGVCTandCAct.this, SGVCStartAct.class));
                    finish();
                }
                else
                {
                    Toast.makeText(SGVCTandCAct.this, "Select Above Both Options to Continue", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        IronSource.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        IronSource.onResume(this);
    }
}
