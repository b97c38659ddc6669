// Stand-in for ywp AddressPickerView (not served): lists province, city, then district from stubs/data/areas.json; 确定 reports the chosen address and codes.
package com.ywp.addresspickerlib;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * The top line shows the choice so far (a tap on it starts over), the list the next level, and a
 * tap on a district replaces the district. The address is "province city district", space-joined.
 * The area file is read from stubs/data/areas.json under the working directory, else under the
 * folder named by the system property stubs.dir.
 */
public class AddressPickerView extends LinearLayout {

    public interface OnAddressPickerSureListener {
        void onSureClick(String address, String provinceCode, String cityCode, String districtCode);
    }

    private final JSONArray mProvinces = loadAreas();
    private final TextView mPath;
    private final ListView mList;
    private JSONObject mProvince, mCity, mDistrict;
    private OnAddressPickerSureListener mListener;

    public AddressPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        mPath = new TextView(context);
        mPath.setPadding(pad, pad, pad, pad);
        mPath.setOnClickListener(v -> {
            mProvince = mCity = mDistrict = null;
            show();
        });
        mList = new ListView(context);
        mList.setOnItemClickListener((parent, view, position, id) -> {
            JSONObject item = current().optJSONObject(position);
            if (mProvince == null) {
                mProvince = item;
            } else if (mCity == null) {
                mCity = item;
            } else {
                mDistrict = item;
            }
            show();
        });
        Button sure = new Button(context);
        sure.setText("确定");
        sure.setOnClickListener(v -> {
            if (mDistrict == null) {
                Toast.makeText(getContext(), "请选择省、市、区", Toast.LENGTH_SHORT).show();
            } else if (mListener != null) {
                mListener.onSureClick(mProvince.optString("name") + " " + mCity.optString("name") + " "
                                + mDistrict.optString("name"), mProvince.optString("code"),
                        mCity.optString("code"), mDistrict.optString("code"));
            }
        });
        addView(mPath);
        addView(mList, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        addView(sure);
        show();
    }

    public void setOnAddressPickerSure(OnAddressPickerSureListener listener) {
        mListener = listener;
    }

    private JSONArray current() {
        return mProvince == null ? mProvinces
                : mCity == null ? mProvince.optJSONArray("cities") : mCity.optJSONArray("districts");
    }

    private void show() {
        JSONArray items = current();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < items.length(); i++) {
            names.add(items.optJSONObject(i).optString("name"));
        }
        mList.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, names));
        StringBuilder path = new StringBuilder();
        for (JSONObject chosen : new JSONObject[]{mProvince, mCity, mDistrict}) {
            if (chosen != null) {
                path.append(chosen.optString("name")).append(' ');
            }
        }
        mPath.setText(path.length() == 0 ? "请选择" : path.toString().trim());
    }

    private static JSONArray loadAreas() {
        File file = new File("stubs/data/areas.json");
        if (!file.isFile()) {
            file = new File(System.getProperty("stubs.dir", "stubs"), "data/areas.json");
        }
        try {
            return new JSONArray(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("area file " + file.getAbsolutePath(), e);
        }
    }
}
