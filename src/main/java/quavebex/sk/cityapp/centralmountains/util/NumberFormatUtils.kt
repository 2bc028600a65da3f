/*
 * Formats doubles as text using DecimalFormat with the default locale's symbols, so the decimal
 * separator may be a comma. Every method rounds with CEILING, toward positive infinity: 1.231
 * becomes "1.24" and -1.239 becomes "-1.23".
 */
package quavebex.sk.cityapp.centralmountains.util

import java.math.RoundingMode
import java.text.DecimalFormat

class NumberFormatUtils {
    companion object {

        fun format2DecimalPlaces(value: Double): String {
            return with(DecimalFormat("0.00")) {
                this.roundingMode = RoundingMode.CEILING
                isDecimalSeparatorAlwaysShown = true
                format(value)
            }
        }

        fun formatToOneDecimalPlace(number: Double?): String {
            return with(DecimalFormat("0.0")) {
                this.roundingMode = RoundingMode.CEILING
                isDecimalSeparatorAlwaysShown = true
                // A null number is formatted as 0.0.
                format(number ?: 0.0)
            }
        }

        fun formatWithoutSeparator(number: Double?): String {
            return try {
                with(DecimalFormat("#.##")) {
                    this.roundingMode = RoundingMode.CEILING
                    isDecimalSeparatorAlwaysShown = false
                    // "#.##" drops trailing zeros: 2.0 gives "2" and 2.5 gives "2.5". A null
                    // number makes format throw IllegalArgumentException, which is caught to
                    // return "0".
                    format(number)
                }
            } catch (e: IllegalArgumentException) {
                return "0"
            }

        }
    }
}
