/*
 * Checks the numbers of three registry root keys: each is the top bit 0x80000000 plus a small
 * offset, here 0, 2 and 6.
 */
package com.solbevex.os;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class WindowsRegistryRootTest {

	@Test
	public void rootKeysCountUpFromTheTopBit() {
		assertEquals(0x80000000, WindowsRegistryRoot.HKEY_CLASSES_ROOT.getKeyValue());
		assertEquals(0x80000002, WindowsRegistryRoot.HKEY_LOCAL_MACHINE.getKeyValue());
		assertEquals(0x80000006, WindowsRegistryRoot.HKEY_DYN_DATA.getKeyValue());
	}
}
