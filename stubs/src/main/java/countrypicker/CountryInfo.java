// Stand-in for a country picker library's country: ISO code, display name and flag (one placeholder for all).
package countrypicker;

import com.eltaria.stranger.videocall.random.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class CountryInfo {
    private static List<CountryInfo> all;

    public String code;
    public String name;
    public int flagResId;

    public CountryInfo(String code, String name, int flagResId) {
        this.code = code;
        this.name = name;
        this.flagResId = flagResId;
    }

    /** Every ISO country, sorted by its name in the default locale. */
    public static synchronized List<CountryInfo> getAll() {
        if (all == null) {
            List<CountryInfo> countries = new ArrayList<>();
            for (String code : Locale.getISOCountries()) {
                countries.add(new CountryInfo(code, new Locale("", code).getDisplayCountry(), R.drawable.flag_placeholder));
            }
            Collections.sort(countries, new Comparator<CountryInfo>() {
                @Override
                public int compare(CountryInfo a, CountryInfo b) {
                    return a.name.compareToIgnoreCase(b.name);
                }
            });
            all = Collections.unmodifiableList(countries);
        }
        return all;
    }
}
