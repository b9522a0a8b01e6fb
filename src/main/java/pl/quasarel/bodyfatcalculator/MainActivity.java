/*
 * Runs a four-step body fat wizard inside one container: choose sex, pick weight, pick waist, then
 * see an animated result. The step buttons in the layouts call the public handlers. These store
 * choices in the fields and then call replaceFragment, which fades the container out, swaps in the
 * next step fragment, and fades it back in. The tags s1 to s4 tie the steps together: the
 * next-handlers use them to find the picker fragment, and onCreate uses s4 to detect a restored
 * result. On the result step, calculateFat feeds the Timer task, which counts the displayed
 * percentage up and then reveals the again button.
 */
package pl.quasarel.bodyfatcalculator;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class MainActivity extends Activity {

    FrameLayout container;
    boolean male = false;
    /**
     * Raw picker readings in whatever unit the preference selected when they were picked;
     * calculateFat converts them, and they survive recreation through the saved-state keys.
     */
    int weight, waist;
    /**
     * Assigned only when the result step's fade-in ends, so updateFat must not run before that.
     */
    TextView fatamount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        container = findViewById(R.id.container);
        // Only a fresh start adds the first step; on recreation the fragment manager restores the
        // step that was showing, and adding S1 again would put a second fragment into the
        // container.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .add(R.id.container, new S1(), "s1").commit();
        } else {
            male = savedInstanceState.getBoolean("male");
            weight = savedInstanceState.getInt("weight");
            waist = savedInstanceState.getInt("waist");
            // A restored result step counts its result up again.
            if (getFragmentManager().findFragmentByTag("s4") != null) {
                showContainerS4();
            }
        }
        loadAd();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match the reads in onCreate.
        outState.putBoolean("male", male);
        outState.putInt("weight", weight);
        outState.putInt("waist", waist);
    }
    private void loadAd()
    {
        //initialize banner control
        AdView mAdView = findViewById(R.id.adView);
        //load ad
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    private void showSettingsDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
        builder.setTitle("Chose measurement system");
        // Item index 0 stores false (metric) and index 1 stores true (imperial).
        builder.setItems(new String[]{ "Metric (centimeters, kilograms)", "Imperial (inches, pounds)" },
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        SharedPreferences settings = getSharedPreferences("prefs", MODE_PRIVATE);
                        SharedPreferences.Editor editor = settings.edit();
                        editor.putBoolean("imperial", (which != 0));
                        editor.commit();
                        // The wizard restarts at step one so the pickers are rebuilt with the new
                        // unit ranges and no value picked in the old unit is reused.
                        replaceFragment(1);
                    }
                });
        builder.create().show();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_settings) {
            showSettingsDialog();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    public void s1male(View v)
    {
        male=true;
        replaceFragment(2);
    }
    public void s1female(View v)
    {
        male=false;
        replaceFragment(2);
    }
    public void s2back(View v)
    {
        replaceFragment(1);
    }
    public void s2next(View v)
    {
        // Relies on the weight step being attached under tag s2; its value is copied here because
        // the fragment is removed once the fade-out ends.
        S2 s2 = (S2) getFragmentManager().findFragmentByTag("s2");
        weight=s2.getValue();
        replaceFragment(3);
    }
    public void s3back(View v)
    {
        replaceFragment(2);
    }
    public void s3next(View v)
    {
        S3 s3 = (S3) getFragmentManager().findFragmentByTag("s3");
        waist=s3.getValue();
        replaceFragment(4);
    }
    public void s4again(View v)
    {
        replaceFragment(1);
    }

    /**
     * Returns the percentage as an int, using the inch and pound formula quoted below. Metric
     * input goes in unchanged. Imperial input is converted to kg and cm first, so both cases then
     * pass through the same back-conversion.
     */
    public int calculateFat()
    {
        float maleConst=98.42f;
        float femaleConst=76.76f;
        float result;
        //for Males :
        //(4.15 * waist in inches - 0.082 * weight in pounds - 98.42)/(weight in pounds) x
        // 100
        boolean imperial= getSharedPreferences("prefs", MODE_PRIVATE).getBoolean("imperial", false);
        // Imperial input is first turned into kg and cm, then converted back below.
        float weight = this.weight, waist = this.waist;
        // The preference is read at calculation time, so it must still match the unit in which
        // weight and waist were picked.
        if(imperial)
        {
            //lbs to kg
            weight=weight*0.45359236f;
            //inches to centimeters
            waist=waist*2.54f;
        }

        if(male)
        {
            // Worked case, male, metric, 80 kg and 85 cm: 85/2.54 is 33.46 in, and 4.15 times that
            // is 138.88. 80 times 2.2 is 176 lb, and 0.082 times that is 14.43. That gives (138.88
            // - 14.43 - 98.42) / 176 * 100, which is about 14.79.
            result = (float) (((4.15*waist/2.54 - 0.082*weight*2.2 - maleConst)/(weight*2.2))*100);
        }
        else
        {
            //for Females :
            //(4.15 * waist in inches - 0.082 * weight in pounds - 76.76)/(weight in pounds) x 100
            result=(float)(((4.15*waist/2.54 - 0.082*weight*2.2 - femaleConst)/(weight*2.2))*100);
        }
        // The cast truncates toward zero, so 14.79 is shown as 14.
        return (int)result;
    }
    /**
     * Steps 1 to 4 map to S1 to S4 under tags s1 to s4. The swap waits for the 500 ms fade-out to
     * end so the old step stays visible while fading.
     */
    private void replaceFragment(final int frag)
    {
        Animation fadeOut = new AlphaAnimation(1,0);
        fadeOut.setDuration(500);
        fadeOut.setFillAfter(true);
        fadeOut.setAnimationListener(new Animation.AnimationListener(){

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                FragmentTransaction ft=getFragmentManager()
                        .beginTransaction();
                // Removes whatever fragment currently occupies the container, whichever step it
                // is.
                ft.remove(getFragmentManager().findFragmentById(
                        R.id.container));

                if(frag==1)
                {
                    ft.add(R.id.container, new S1(), "s1");
                    ft.commit();
                    showContainer();
                }
                else if(frag==2)
                {
                    ft.add(R.id.container, new S2(), "s2");
                    ft.commit();
                    showContainer();
                }
                else if(frag==3)
                {
                    ft.add(R.id.container, new S3(), "s3");
                    ft.commit();
                    showContainer();
                }
                else if(frag==4)
                {
                    // The result step uses its own fade-in, which starts the count once it
                    // finishes.
                    ft.add(R.id.container, new S4(), "s4");
                    ft.commit();
                    showContainerS4();
                }
            }
        });
        // setFillAfter keeps the container transparent until the matching fade-in starts.
        container.startAnimation(fadeOut);
    }
    public void showContainer()
    {
        Animation fadeIn = new AlphaAnimation(0, 1);
        fadeIn.setDuration(500);
        fadeIn.setFillAfter(true);
        container.startAnimation(fadeIn);
    }
    public void showContainerS4()
    {
        Animation fadeIn = new AlphaAnimation(0, 1);
        fadeIn.setDuration(500);
        fadeIn.setFillAfter(true);
        fadeIn.setAnimationListener(new Animation.AnimationListener(){
            @Override
            public void onAnimationStart(Animation animation) {}
            @Override
            public void onAnimationRepeat(Animation animation) {}
            @Override
            public void onAnimationEnd(Animation animation) {
                // Looked up only after the fade-in ends, by which time the committed S4 view is in
                // place.
                fatamount = findViewById(R.id.fatamount);
                Timer timer = new Timer();
                // A fresh task is created each time, because an AsyncTask can be executed only
                // once.
                timer.execute(calculateFat());
            }
        });
        container.startAnimation(fadeIn);
    }
    /**
     * Called from the Timer when the count finishes, so the again button appears only after the
     * final percentage is shown.
     */
    public void showAgainButton()
    {
        Button again = findViewById(R.id.againbut);
        again.setVisibility(View.VISIBLE);
        Animation fadeIn = new AlphaAnimation(0, 1);
        fadeIn.setDuration(1000);
        fadeIn.setFillAfter(true);
        again.startAnimation(fadeIn);
    }
    public void updateFat(int percent)
    {
        // Shows the bare number with a percent sign, for example 14%.
        fatamount.setText(percent+"%");
    }


    /**
     * Counts from 0 up to the computed percentage on a background thread, sleeping 50 ms per step.
     * Each value is published to the UI thread, so 14 takes 15 updates, about 750 ms.
     */
    class Timer extends AsyncTask<Integer, Integer, Integer>
    {
        protected Integer doInBackground(Integer... params) {
            try {
                // The bound is inclusive, so the final value itself is shown. A negative result
                // makes the loop run zero times, so nothing is published.
                for (int i = 0; i <= params[0]; i++) {
                    Thread.sleep(50);
                    publishProgress(i);
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values)
        {
            updateFat(values[0]);
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(Integer result)
        {
            // Runs on the UI thread after the loop, so the button follows the last update.
            showAgainButton();
            super.onPostExecute(result);
        }
    }
}
