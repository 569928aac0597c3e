/*
 * Enumerates the registry root keys, each holding a distinct int handle set as a consecutive
 * offset from Integer.MIN_VALUE and read back through getKeyValue().
 */
package com.solbevex.os;

public enum WindowsRegistryRoot {
	HKEY_CLASSES_ROOT( Integer.MIN_VALUE + 0)
	, HKEY_CURRENT_USER( Integer.MIN_VALUE + 1 )
	, HKEY_LOCAL_MACHINE( Integer.MIN_VALUE + 2)
	, HKEY_USERS( Integer.MIN_VALUE + 3 )
	, HKEY_PERFORMANCE_DATA( Integer.MIN_VALUE + 4 )
	, HKEY_CURRENT_CONFIG( Integer.MIN_VALUE + 5)
	, HKEY_DYN_DATA( Integer.MIN_VALUE + 6);
	
	private int keyValue;
	
	private WindowsRegistryRoot(int aKeyValue) {
		this.keyValue=aKeyValue;
	}
	
	public int getKeyValue() {
		return this.keyValue;
	}
}
