// Stand-in for the CSII PowerEnter secure-keyboard SDK (com.csii.powerenter), which no registry serves:
// the attribute set a PEEditText and its keyboard are configured with. Only the fields the app sets or reads.
package com.csii.powerenter;

public class PEEditTextAttrSet {
    public String name;
    public int encryptType = 0;
    public int softkbdType = 0;
    public boolean kbdRandom = false;
    public int maxLength = 20;
    public int minLength = 0;
    public int softkbdMode = 0;
    public String accept = null;
    public boolean clearWhenOpenKbd = false;
    public boolean kbdVibrator = false;
    public boolean whenMaxCloseKbd = true;
    public boolean immersiveStyle = false;
}
