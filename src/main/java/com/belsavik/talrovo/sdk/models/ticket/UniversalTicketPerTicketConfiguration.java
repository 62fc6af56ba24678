package com.belsavik.talrovo.sdk.models.ticket;

import java.util.Objects;

import javax.annotation.Nullable;

/**
 * What an app changes of the universal ticket screen for a single ticket. Anything left null
 * keeps the brand's configuration.
 */
public class UniversalTicketPerTicketConfiguration {

	@Nullable private SelectedForValidationPerTicketConfiguration selectedForValidationConfiguration;

	@Override
	public boolean equals(@Nullable final Object o) {
		if (this == o) {
			return true;
		}
		if (o == null || getClass() != o.getClass()) {
			return false;
		}
		final UniversalTicketPerTicketConfiguration that = (UniversalTicketPerTicketConfiguration) o;
		// Two configurations are equal when their selected-for-validation settings are equal,
		// including when both are null.
		return Objects.equals(selectedForValidationConfiguration, that.selectedForValidationConfiguration);
	}

	@Override
	public int hashCode() {
		// Objects.hashCode gives 0 for null, which matches equals.
		return Objects.hashCode(selectedForValidationConfiguration);
	}

	/**
	 * Null means the brand's own selected-for-validation settings apply to this ticket.
	 */
	@Nullable public SelectedForValidationPerTicketConfiguration getSelectedForValidationConfiguration() {
		return selectedForValidationConfiguration;
	}
}
