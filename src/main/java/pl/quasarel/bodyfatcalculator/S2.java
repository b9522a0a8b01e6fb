/*
 * Weight-picking step of the wizard. When the view is created, it reads the shared imperial
 * preference to choose the label text and the picker range. MainActivity.s2next then reads the
 * chosen number through getValue before replacing this fragment.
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

public class S2 extends Fragment  {

    int weight;
    NumberPicker s2picker;
    boolean imperial;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                         Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.s2, container, false);
        s2picker=rootView
                .findViewById(R.id.s2picker);
        imperial=getActivity().getSharedPreferences("prefs", Context.MODE_PRIVATE).getBoolean("imperial", false);
        // Pounds use 80 to 350 with a start of 180; otherwise the range is 40 to 150 with a start
        // of 80, the kilogram scale named in the settings dialog.
        if(imperial)
        {
            TextView weightLabel = rootView.findViewById(R.id.weight);
            weightLabel.setText("How many pounds you weight?");
            s2picker.setMinValue(80);
            s2picker.setMaxValue(350);
            weight=180;
        }
        else
        {
            s2picker.setMinValue(40);
            s2picker.setMaxValue(150);
            weight=80;
        }
        s2picker.setValue(weight);
		return rootView;
	}
    /**
     * Both accessors use the picker assigned in onCreateView, so they work only after the view has
     * been created.
     */
    public void setValue(int weight)
    {
        s2picker.setValue(weight);
    }
    public int getValue()
    {
        return s2picker.getValue();
    }



}
