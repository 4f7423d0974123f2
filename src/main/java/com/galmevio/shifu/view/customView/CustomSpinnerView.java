/*
 * City picker built on a Spinner. Its entries are a hint string at position 0, followed by one
 * name for each city in the shared Constants list of available cities. The hint row cannot be
 * chosen from the dropdown and is drawn grey. Each selection sends its position and text to an
 * optional callback. Only the constructor that takes a callback sets it; views built any other way
 * ignore selections.
 */
package com.galmevio.shifu.view.customView;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galmevio.shifu.R;
import com.galmevio.shifu.domain.model.shifu.firebaseModel.CitiesAvailable;
import com.galmevio.shifu.view.utils.constants.Constants;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class CustomSpinnerView extends FrameLayout {
    @BindView(R.id.spinnerCity)
    Spinner mSpinnerCity;

    /**
     * Stays null unless the two-argument constructor with a callback was used. The listener reads
     * it at selection time.
     */
    private CallbackCityIiko callbackCityIiko;

    public interface CallbackCityIiko {
        void cityCallback(int position, String cityName);
    }

    public CustomSpinnerView(@NonNull Context context, CallbackCityIiko callbackCityIiko) {
        super(context);
        this.callbackCityIiko = callbackCityIiko;
        initialize();
    }

    public CustomSpinnerView(@NonNull Context context) {
        super(context);
        initialize();
    }

    public CustomSpinnerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public CustomSpinnerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize();
    }

    public CustomSpinnerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initialize();
    }

    /**
     * Builds the entry list, wraps it in an adapter with special handling for the hint row, and
     * attaches the selection listener.
     */
    private void initialize() {
        // Inflate layout
        View v = LayoutInflater.from(getContext()).inflate(R.layout.custom_spinner_layout, this);

        ButterKnife.bind(v, this);

        // Because of the hint, spinner position p matches entry p-1 of the available-cities list;
        // position 2 is the second city.
        List<String> cities = new ArrayList<>();
        cities.add(getContext().getString(R.string.choose_city));
        // The cities list is fetched from Constants on each pass. A null entry makes
        // requireNonNull throw NullPointerException, which aborts the view's construction.
        for (int i = 0; i < Constants.Companion.getInstance().getCitiesAvailable().size(); i++) {
            CitiesAvailable available = Constants.Companion.getInstance().getCitiesAvailable().get(i);
            Objects.requireNonNull(available);
            cities.add(((CitiesAvailable) available).getCityName());
        }

        Objects.requireNonNull(getContext());
        // Returning false for position 0 keeps the hint from being picked in the dropdown. It can
        // still appear as the spinner's initial selection.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>((Context) getContext(), android.R.layout.simple_spinner_dropdown_item, cities) {
            @Override
            public boolean isEnabled(int position) {
                return position != 0;
            }

            @Override
            public View getDropDownView(int position, View convertView,
                                        ViewGroup parent) {
                // The cast relies on simple_spinner_dropdown_item having a TextView as its root.
                View view = super.getDropDownView(position, convertView, parent);
                TextView tv = (TextView) view;
                if (position == 0) {
                    // Set the hint text color
                    tv.setTextColor(Color.GRAY);
                } else {
                    tv.setTextColor(Color.BLACK);
                }
                return view;
            }
        };

        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpinnerCity.setAdapter(adapter);

        mSpinnerCity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (callbackCityIiko != null) {
                    // The callback gets the spinner position, not the list index, so position 0
                    // carries the hint text rather than a city.
                    callbackCityIiko.cityCallback(position, cities.get(position));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });


    }
}
