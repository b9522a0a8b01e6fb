/*
 * Waist-picking step of the wizard. When the view is created, it reads the shared imperial
 * preference to choose the label text and the picker range. MainActivity.s3next then reads the
 * chosen number through getValue before the result step replaces this fragment.
 */
package pl.quasarel.bodyfatcalculator;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

public class S3 extends Fragment  {

    int waist;
    NumberPicker s3picker;
    boolean imperial;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.s3, container, false);
        s3picker=rootView
                .findViewById(R.id.s3picker);
        imperial=getActivity().getSharedPreferences("prefs", Context.MODE_PRIVATE).getBoolean("imperial", false);
        // Inches use 20 to 60 with a start of 34; otherwise the range is 50 to 150 with a start of
        // 85, the centimetre scale named in the settings dialog.
        if(imperial)
        {
            TextView waistLabel = rootView.findViewById(R.id.waist);
            waistLabel.setText("How many inches you have in waist?");
            s3picker.setMinValue(20);
            s3picker.setMaxValue(60);
            waist=34;
        }
        else
        {
            s3picker.setMinValue(50);
            s3picker.setMaxValue(150);
            waist=85;
        }
        s3picker.setValue(waist);

        return rootView;
    }
    /**
     * Both accessors use the picker assigned in onCreateView, so they work only after the view has
     * been created.
     */
    public void setValue(int waist)
    {
        s3picker.setValue(waist);
    }
    public int getValue()
    {
        return s3picker.getValue();
    }


}
