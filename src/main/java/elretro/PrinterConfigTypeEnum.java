/*
 * Lists the kinds of parameters a report takes, each with a fixed integer code; Printer adds date
 * or reference parameters only for date, dates, monthYear and monthYears.
 */
package elretro;

/**
 * Tipo de parâmetros que devem ser informados ao acessar os relatórios.
 *
 */
public enum PrinterConfigTypeEnum{
	simple (0),
	date (1),
	dates (2),
	monthYear (3),
	monthYears (4),
	tiny (5),
	year (6),
    quarterYear (7);


	private Integer value;
	
	PrinterConfigTypeEnum(Integer value){
		this.value = value;
	}
	
	public Integer toInt(){
		return value;
	}

	/**
	 * Maps codes 0 to 7 back to constants; null or any other code gives null.
	 */
	public static PrinterConfigTypeEnum fromInt(Integer value){
		if (value== null){
			return null;
		} else {
			switch(value){
			case 0: return simple;
			case 1: return date;
			case 2: return dates;
			case 3: return monthYear;
			case 4: return monthYears;
			case 5: return tiny;
			case 6: return year;
            case 7: return quarterYear;
			default: return null;
			}
		}
	}
	
	public String toString(){
		return super.toString();
	}
	
}
