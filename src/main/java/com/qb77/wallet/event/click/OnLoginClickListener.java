/*
 * Click listener type that adds nothing to BaseOnViewClickListener.
 */
package com.qb77.wallet.event.click;

import com.qb77.wallet.base.BaseOnViewClickListener;

public class OnLoginClickListener extends BaseOnViewClickListener {
}
