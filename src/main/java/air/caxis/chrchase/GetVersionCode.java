/*
 * Holds a fixed build version string, which main prints, and reports the device's primary ABI: the
 * supported-ABI list on Lollipop and later, the single CPU ABI before that.
 */
package air.caxis.chrchase;

import android.os.Build;

public class GetVersionCode {
	
	public static String AIR_BUILD_VERSION = "33.0.2.246";
	
	public static void main (String[] args) {
		System.out.println(AIR_BUILD_VERSION);
		
	}
	
	public static String getAbi() {
	    String abi = null;
	    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

	        abi = Build.SUPPORTED_ABIS[0];

	    } else {

	        abi = Build.CPU_ABI;

	    }

	    return abi;
	}	
}
