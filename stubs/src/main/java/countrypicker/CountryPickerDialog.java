// Stand-in for a country picker library's dialog: lists the countries; a tap reports the country to listener.
package countrypicker;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import java.util.List;

public class CountryPickerDialog extends DialogFragment {
    public OnCountrySelectedListener listener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final List<CountryInfo> countries = CountryInfo.getAll();
        ListView list = new ListView(requireContext());
        list.setAdapter(new ArrayAdapter<CountryInfo>(requireContext(), android.R.layout.simple_list_item_1, countries) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView row = (TextView) super.getView(position, convertView, parent);
                CountryInfo country = getItem(position);
                row.setText(country.name);
                row.setCompoundDrawablesWithIntrinsicBounds(country.flagResId, 0, 0, 0);
                row.setCompoundDrawablePadding(16);
                return row;
            }
        });
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) {
                    listener.onCountrySelected(countries.get(position));
                }
            }
        });
        String title = getArguments() == null ? null : getArguments().getString("dialogTitle");
        return new AlertDialog.Builder(requireContext()).setTitle(title).setView(list).create();
    }
}
