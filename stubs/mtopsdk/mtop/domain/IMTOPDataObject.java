package mtopsdk.mtop.domain;

/**
 * Stand-in for the network SDK's marker of request and answer data objects.
 */
public interface IMTOPDataObject {
}
