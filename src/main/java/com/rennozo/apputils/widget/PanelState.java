/*
 * Drawer phases; onDown accepts a new gesture only in READY.
 */
package com.rennozo.apputils.widget;

enum PanelState {
	ABOUT_TO_ANIMATE, ANIMATING, READY, TRACKING, FLYING
}
