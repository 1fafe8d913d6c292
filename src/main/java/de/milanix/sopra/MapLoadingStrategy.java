package de.milanix.sopra;

import de.milanix.sopra.internal.MessageWrapper;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;

public class MapLoadingStrategy extends CompareStrategy {

	public MapLoadingStrategy(CompareListener logWriter) {
		super(logWriter);
	}
	
	/**
	 * Checks one incoming message against the expected backlog. The backlog list may be shortened
	 * here. A message with no match is reported to the log writer as unexpected rather than
	 * thrown.
	 */
	@Override
	public void checkBacklog(List<MessageWrapper> expectedBacklog,
			MessageWrapper incoming) throws IOException, DiffException {
		boolean found = false;

		switch(incoming.getWrapped().getId()) {
		/*
		 * for the following events the complete backlog is compared without
		 * the requirement of the order
		 */
		case NewCards.ID:
		case NewCity.ID:
		case NewTrack.ID:
		case PlayerLeft.ID:
			found = compareUnordered(expectedBacklog, incoming);
			break;
		case Die.ID:
			/*
			 * Drop the expected messages of this player up to the next
			 * Die or PlayerLeft message before comparing in order.
			 */
			Iterator<MessageWrapper> mwIt = expectedBacklog.iterator();
			
			// Other players' entries are kept. If this player has no later Die or PlayerLeft
			// entry, every expected entry of that player is removed.
			while(mwIt.hasNext()) {
				MessageWrapper mw = mwIt.next();
				if(mw.getPlayerId() != incoming.getPlayerId()) {
					continue;
				}
				if(Die.ID == mw.getWrapped().getId() ||
						PlayerLeft.ID == mw.getWrapped().getId()) {
					break;
				} else {
					mwIt.remove();
				}
			}
			found = compareOrdered(expectedBacklog, incoming);
			break;
		default:
			found = compareOrdered(expectedBacklog, incoming);
			break;
		}
		if(!found) {
			getLogWriter().unexpected(incoming);
		}
	}
}
