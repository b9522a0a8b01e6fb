/*
 * A fragment whose only work is to inflate the s4 layout, passing false so the container attaches
 * the returned view itself.
 */
package pl.quasarel.bodyfatcalculator;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class S4 extends Fragment  {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.s4, container, false);
    }
}
