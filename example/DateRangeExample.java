import com.solbevex.util.date.DateRange;

import java.text.ParseException;

/**
 * Parses each argument into a DateRange against today's date and prints its start and end.
 * Run after the build: java -cp target/classes example/DateRangeExample.java "last 7 days"
 */
public class DateRangeExample {

	public static void main(String[] args) {
		for (String text : args) {
			try {
				DateRange range = new DateRange(text);
				System.out.println(text + ": " + range.getStartDate() + " to " + range.getEndDate());
			} catch (ParseException e) {
				System.out.println(text + ": " + e.getMessage());
			}
		}
	}
}
