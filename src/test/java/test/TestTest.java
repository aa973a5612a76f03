/*
 * Saves a real operator-logon reply to a file and runs test.Test.main with its output captured. It
 * then checks that the operator code, company code and network address appear in the output,
 * padded to their field widths.
 */
package test;

import static org.junit.Assert.assertTrue;

import com.syvedex.khfw.service.ParserTabStruct;
import com.syvedex.khfw.service.Service;
import com.syvedex.khfw.service.ServiceData;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.Test;

public class TestTest {

	@Test
	public void mainPrintsTheOperatorFromTheSavedReply() throws Exception {
		ServiceData head = new ServiceData("SYS_HEAD");
		head.setDefaultValue();
		ServiceData czy = new ServiceData("SYS_CZYB");
		czy.setDefaultValue();
		czy.setValue("CZYH", "OP01");
		czy.setValue("JGBM", "194");
		czy.setValue("WKDZ", "00-15-58-31-39-6C");
		// The request is built by hand: the header record, the count 000001, then the operator
		// record.
		String reply = Service.callService("DA_QXGL_CZYDL",
				head.formatForService() + "000001" + czy.formatForService());
		Path file = Paths.get("d:\\test.properties");
		Files.write(file, (reply + "\n").getBytes("GBK"));

		String path = ParserTabStruct.getTabDefFilePath();
		String printed;
		try {
			printed = MainOutput.of(() -> test.Test.main(new String[0]));
		} finally {
			// The table-definition path is restored and the file deleted even if the main fails.
			ParserTabStruct.setTabDefFilePath(path);
			Files.delete(file);
		}
		String n = System.lineSeparator();
		// The operator and company codes come out padded to ten characters each.
		assertTrue(printed, printed.contains(n + "OP01      " + n + "194       " + n
				+ "00-15-58-31-39-6C" + n));
	}
}
