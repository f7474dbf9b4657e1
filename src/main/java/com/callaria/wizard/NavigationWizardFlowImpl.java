/*
 * Extends the wizard flow only to expose its current card index, which the dialog reads to place
 * the navigation arrow.
 */
package com.callaria.wizard;

import java.awt.CardLayout;
import java.awt.Container;
import java.awt.Window;

/**
 * 带导航图的向导流程
 * 
 */

public class NavigationWizardFlowImpl extends WizardFlowImpl {

  public NavigationWizardFlowImpl(Window owner, WizardModel model, CardLayout card, Container container) {
    super(owner, model, card, container);
  }

  public int getCurrCardIndex() {
    return this.curIndex;
  }
}
