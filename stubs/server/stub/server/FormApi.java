/*
 * Stand-in for the profile form's back end (context /forms/): the InfoGate field list of the profile form card,
 * the country list (every ISO country, named in English) and the state list of a country.
 *   GET /forms/fields                 -> [InfoGateFieldData, ...]
 *   GET /forms/countries              -> {"countries":[{"country":{"countryID":"US","countryName":"United States"}}]}
 *   GET /forms/states?country=US      -> {"states":[{"stateAbbreviation":"CA","stateName":"California"}]} (none: [])
 */
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.Map;

public final class FormApi implements HttpHandler {

    private static final Map<String, String> STATES = Map.of(
            "US", "AL:Alabama,AK:Alaska,AZ:Arizona,AR:Arkansas,CA:California,CO:Colorado,CT:Connecticut,"
                    + "DE:Delaware,DC:District of Columbia,FL:Florida,GA:Georgia,HI:Hawaii,ID:Idaho,IL:Illinois,"
                    + "IN:Indiana,IA:Iowa,KS:Kansas,KY:Kentucky,LA:Louisiana,ME:Maine,MD:Maryland,"
                    + "MA:Massachusetts,MI:Michigan,MN:Minnesota,MS:Mississippi,MO:Missouri,MT:Montana,"
                    + "NE:Nebraska,NV:Nevada,NH:New Hampshire,NJ:New Jersey,NM:New Mexico,NY:New York,"
                    + "NC:North Carolina,ND:North Dakota,OH:Ohio,OK:Oklahoma,OR:Oregon,PA:Pennsylvania,"
                    + "RI:Rhode Island,SC:South Carolina,SD:South Dakota,TN:Tennessee,TX:Texas,UT:Utah,"
                    + "VT:Vermont,VA:Virginia,WA:Washington,WV:West Virginia,WI:Wisconsin,WY:Wyoming",
            "CA", "AB:Alberta,BC:British Columbia,MB:Manitoba,NB:New Brunswick,NL:Newfoundland and Labrador,"
                    + "NS:Nova Scotia,NT:Northwest Territories,NU:Nunavut,ON:Ontario,PE:Prince Edward Island,"
                    + "QC:Quebec,SK:Saskatchewan,YT:Yukon");

    /** The profile form: one field of each type the card builds, plus one of an unknown type. */
    private static final String FIELDS = "["
            + "{'type':'RawText','title':'First name','key':'firstName','editable':true,'required':true},"
            + "{'type':'RawText','title':'Email','key':'email','editable':false},"
            + "{'type':'Username','title':'Username','key':'userName','editable':true},"
            + "{'type':'Address','title':'Address','key':'address','editable':true,"
            + " 'keys':{'country':'country','city':'city','state':'state','zip':'zip','street1':'street1','street2':'street2'},"
            + " 'validation':{'allowedCountries':{'elements':['US','CA']}}},"
            + "{'type':'Dropdown','title':'Favorite position','key':'position','editable':true,"
            + " 'options':[{'name':'Quarterback','value':'QB'},{'name':'Wide receiver','value':'WR'},{'name':'Linebacker','value':'LB'}]},"
            + "{'type':'OptInBox','title':'Send me team news','key':'newsOptIn','checked':true},"
            + "{'type':'Checkbox','title':'Shirt size','key':'shirtSize',"
            + " 'options':[{'name':'Small','value':'S'},{'name':'Medium','value':'M'},{'name':'Large','value':'L'}]},"
            + "{'type':'Date','title':'Birthday','key':'birthDate','editable':true,'validation':{'minAge':18}},"
            + "{'type':'Phone','title':'Mobile phone','key':'phone','editable':true,'validation':{'regex':'^\\\\+?[0-9]{10,15}$'}},"
            + "{'type':'Seating','title':'Season ticket seat','key':'seating','editable':true,"
            + " 'keys':{'section':'seatSection','row':'seatRow','seat':'seatNumber'}},"
            + "{'type':'Gender','title':'Gender','key':'gender','editable':true},"
            + "{'type':'RawText','title':'Member id','key':'memberId','hiddenKeyList':['memberId']}"
            + "]";

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        if (path.equals("/forms/fields")) {
            Exchange.send(ex, 200, JsonParser.parseString(FIELDS));
        } else if (path.equals("/forms/countries")) {
            JsonArray countries = new JsonArray();
            for (String id : Locale.getISOCountries()) {
                JsonObject country = new JsonObject();
                country.addProperty("countryID", id);
                country.addProperty("countryName", new Locale("", id).getDisplayCountry(Locale.US));
                JsonObject item = new JsonObject();
                item.add("country", country);
                countries.add(item);
            }
            JsonObject answer = new JsonObject();
            answer.add("countries", countries);
            Exchange.send(ex, 200, answer);
        } else if (path.equals("/forms/states")) {
            String country = Exchange.query(ex).getOrDefault("country", "").toUpperCase(Locale.ROOT);
            JsonArray states = new JsonArray();
            for (String entry : STATES.getOrDefault(country, "").split(",")) {
                if (entry.isEmpty()) continue;
                JsonObject state = new JsonObject();
                state.addProperty("stateAbbreviation", entry.substring(0, entry.indexOf(':')));
                state.addProperty("stateName", entry.substring(entry.indexOf(':') + 1));
                states.add(state);
            }
            JsonObject answer = new JsonObject();
            answer.add("states", states);
            Exchange.send(ex, 200, answer);
        } else {
            Exchange.send(ex, 404, "text/plain", "no such form resource".getBytes(StandardCharsets.UTF_8));
        }
    }
}
