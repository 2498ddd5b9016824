/*
 * An empty Serializable class with no fields, so it carries no data.
 */
package com.qb77.wallet.bean;

import java.io.Serializable;

public class BillInvoiceDto implements Serializable {
}
