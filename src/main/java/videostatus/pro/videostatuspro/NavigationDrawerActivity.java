/*
 * Shows the drawer layout and makes its danceParty view start DancePartyActivity on click, without
 * finishing itself, so this activity stays on the stack under the list.
 */
package videostatus.pro.videostatuspro;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

public class NavigationDrawerActivity extends AppCompatActivity {

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_navigation_drawer);
        findViewById(R.id.danceParty).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                startActivity(new Intent(NavigationDrawerActivity.this, DancePartyActivity.class));
            }
        });
    }
}
