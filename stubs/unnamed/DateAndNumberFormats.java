// Stand-in for unnamed.DateAndNumberFormats of the renamed Velvetec SDK (outside code, served by no registry).
package unnamed;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

public final class DateAndNumberFormats {
    public static final DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
    public static final NumberFormat amountFormat = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));

    private DateAndNumberFormats() {
    }
}
