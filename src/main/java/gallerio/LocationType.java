/*
 * Three location kinds as plain enum constants: Home, Mailing and Billing.
 */
package gallerio;

public enum LocationType
{
	Home, Mailing, Billing
}
