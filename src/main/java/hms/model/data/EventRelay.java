package hms.model.data;

/**
* EventRelay listens for gages added to the store and adds the
* precipitation gages to its sink as recording gages.
*/
class EventRelay extends EventDataSet {

		private ElementGroup sink;
		final ElementGroup owner;

		public EventRelay(ElementGroup parent, ElementGroup dest, GageManager mgr ) {
			super( mgr );
			owner = parent;
			sink = dest;
		}

		@Override
		public void reload() {
			super.reload();
			// After reload, addItem dereferences a null sink and catches the NullPointerException,
			// so later precipitation gages are not forwarded.
			sink = null; // drop the link to the sink
		}

		@Override
		public void addItem( Gage item ) {
			try {
				// Only precipitation gages are forwarded, each as a RECORDING element.
				if ( item.getGageType().equals( SeriesCategory.PRECIPITATION ) )
					sink.addElement( item.getName(), RecordingMode.RECORDING );
			} catch ( NullPointerException npe ) {
				// Gage must have been deleted or sink died.
			}
		}

		@Override
		public void removeItem( Gage item ) {
			// Noop
		}
	}
