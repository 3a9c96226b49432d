package com.crystal.wallethr.olms.beans;

/**
 * One day of attendance data of any employee, as the server sends it for the HR screens (the
 * "ApiAggregateData" bean of the OLMS aggregate-data service). It carries the same fields under the
 * same JSON names as ApiMyAggregateData and answers IAggregateData the same way; it is only read,
 * never stored or shown as a card.
 */
public class ApiAggregateData extends ApiMyAggregateData {
}
