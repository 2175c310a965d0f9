package br.com.soldador.assinador.util;

import static org.junit.Assert.*;

import java.util.List;

import org.junit.Test;

/** As chaves do SafeSign no registro, pelo comando reg (o substituto de stubs/reg vem primeiro no PATH dos testes). */
public class RegistroWindowsUtilTest {

    @Test
    public void achaAChaveDoSafeSignEMostraOsSeusValores() {
        List<String> chaves = RegistroWindowsUtil.getSafeSignProductKeys();
        // Exactly one SafeSign product key is expected under the machine-wide Products branch.
        assertEquals(1, chaves.size());
        assertTrue(chaves.get(0).startsWith("HKEY_LOCAL_MACHINE\\SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\Installer\\UserData\\S-1-5-18\\Products\\"));
        String relatorio = RegistroWindowsUtil.getSafeSignVersion();
        assertTrue(relatorio, relatorio.contains("SafeSign Identity Client Standard"));
        assertTrue(relatorio, relatorio.contains("3.0.124"));
        // The report must contain only SafeSign's values, not those of other products listed under
        // the same Products key.
        assertFalse(relatorio, relatorio.contains("7-Zip"));
    }
}
