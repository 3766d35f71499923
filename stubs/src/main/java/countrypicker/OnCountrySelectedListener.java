// Stand-in for a country picker library's selection listener.
package countrypicker;

public interface OnCountrySelectedListener {
    void onCountrySelected(CountryInfo country);
}
