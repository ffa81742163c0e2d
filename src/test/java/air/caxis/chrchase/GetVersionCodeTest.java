/*
 * Robolectric tests for GetVersionCode. The output of main is captured and compared with
 * AIR_BUILD_VERSION, and getAbi is checked against Build fields rewritten by reflection.
 */
package air.caxis.chrchase;

import static org.junit.Assert.assertEquals;

import android.os.Build;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

@RunWith(RobolectricTestRunner.class)
public class GetVersionCodeTest
{
	@Test
	public void mainPrintsTheAirBuildVersion()
	{
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// System.out is swapped for a buffer, and the finally block restores it even if main
		// throws.
		System.setOut(new PrintStream(printed));
		try
		{
			GetVersionCode.main(new String[0]);
		}
		finally
		{
			System.setOut(out);
		}
		// trim drops surrounding whitespace such as a trailing line end.
		assertEquals(GetVersionCode.AIR_BUILD_VERSION, printed.toString().trim());
	}

	@Test
	public void getAbiTakesThePreferredAbiFromLollipopOnAndCpuAbiBefore()
	{
		// Both fields are set at once, so the expected value shows which branch ran: arm64-v8a
		// from SUPPORTED_ABIS on the default SDK, x86 from CPU_ABI once SDK_INT is KitKat.
		ReflectionHelpers.setStaticField(Build.class, "SUPPORTED_ABIS", new String[] {"arm64-v8a", "armeabi-v7a"});
		ReflectionHelpers.setStaticField(Build.class, "CPU_ABI", "x86");
		assertEquals("arm64-v8a", GetVersionCode.getAbi());

		int sdk = Build.VERSION.SDK_INT;
		ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.KITKAT);
		try
		{
			assertEquals("x86", GetVersionCode.getAbi());
		}
		finally
		{
			// Build.VERSION is static, so the real SDK_INT is put back for the tests that follow.
			ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
		}
	}
}
