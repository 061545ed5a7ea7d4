/*
 * Declares no methods, so implementing it requires nothing.
 */
package com.rennozo.apputils.widget;

public interface PanelListener {
}
