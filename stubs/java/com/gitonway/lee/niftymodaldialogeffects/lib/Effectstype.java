package com.gitonway.lee.niftymodaldialogeffects.lib;

/**
 * Stand-in for NiftyDialogEffects' Effectstype: a small working replacement, not the real library.
 * The dialog entrance effects the app names.
 */
public enum Effectstype {
    Fadein
}
