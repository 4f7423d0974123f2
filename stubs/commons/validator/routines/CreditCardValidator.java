// Stand-in for the repackaged commons.validator.routines.CreditCardValidator (served by no registry
// under this name): Apache commons-validator's own CreditCardValidator does the work.
package commons.validator.routines;

public class CreditCardValidator extends org.apache.commons.validator.routines.CreditCardValidator {
}
