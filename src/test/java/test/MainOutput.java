package test;

import com.syvedex.common.Log4jInitHandle;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

/**
 * Runs a main and returns what it printed, read as GBK. Log4j is set up again afterwards, since
 * a main that sets it up points its console at the captured stream.
 */
public class MainOutput {

	public interface Main {
		void run() throws Exception;
	}

	public static String of(Main main) throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		System.setOut(new PrintStream(bytes, true, "GBK"));
		try {
			main.run();
		} finally {
			System.setOut(out);
			Log4jInitHandle.log4jInit();
		}
		return bytes.toString("GBK");
	}
}
