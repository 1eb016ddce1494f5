package junit.extensions.jfcunit;

/**
 * Stand-in for the jfcunit class of this name (the library is served by no registry): the helper
 * for Swing (JFC) components, with the finding members of TestHelper.
 */
public class JFCTestHelper extends TestHelper {
}
