#!/usr/bin/env python3
"""Stand-in for the app's ASP.NET web service (https://<host>/filter.asmx/<method>?...), which can't be
had here: Python 3's standard library only, answering from filter_data.json beside it, over TLS with the
certificate and key that stubs/start makes in stubs/tls/.

Every answer is computed from that data and the query. A parameter sent as -1 or empty means any;
any other value narrows the answer by the matching field. Dates are yyyy/MM/dd; a time is "h:m",
with " AM"/" PM" as the app's pickers write it (12-hour: 12:00 AM is midnight, 12:00 PM noon). A
visit's period is the number of days from its date_from to its date_to, both counted; pf (from) and
pt (to) bound it.
Usage: python3 stubs/filter_service.py [port]   (default 443, on 127.0.0.1)
"""
import json
import re
import ssl
import sys
from collections import Counter
from datetime import datetime
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from pathlib import Path
from urllib.parse import parse_qs, urlparse

HERE = Path(__file__).parent
DATA = json.loads((HERE / "filter_data.json").read_text(encoding="utf-8"))


def by_id(table, key):
    return next((row for row in DATA[table] if row["id"] == key), {})


def given(value):
    return value not in (None, "", "-1")


def minutes(text):
    h, m, half = re.match(r"\s*(\d+):(\d+)\s*(AM|PM)?", text, re.I).groups()
    hour = int(h) % 12 + (12 if half.upper() == "PM" else 0) if half else int(h)
    return hour * 60 + int(m)


def days(visit):
    span = datetime.strptime(visit["date_to"], "%Y/%m/%d") - datetime.strptime(visit["date_from"], "%Y/%m/%d")
    return span.days + 1


def in_range(q, visit):
    """df, dt, tf, tt bound the visit's date_from and time_from."""
    date, time = visit["date_from"], minutes(visit["time_from"])
    return ((not given(q.get("df")) or date >= q["df"]) and (not given(q.get("dt")) or date <= q["dt"])
            and (not given(q.get("tf")) or time >= minutes(q["tf"]))
            and (not given(q.get("tt")) or time <= minutes(q["tt"])))


def matches(q, pairs):
    """pairs: (parameter, the row's value); a given parameter must equal the value."""
    return all(not given(q.get(p)) or q[p] == str(v) for p, v in pairs)


def visit_row(visit, count=None):
    visitor = by_id("visitors", visit["visitor"])
    return {"id": visitor["id"], "name": visitor["name"], "mobile": visitor["mobile"],
            "nat_id": visitor["nationalID"], "card_number": visitor["card_number"],
            "location": by_id("locations", visit["location"]).get("name"), "date_from": visit["date_from"],
            "date_to": visit["date_to"], "time_from": visit["time_from"], "time_to": visit["time_to"],
            "count": count, "image": visitor.get("image")}


def daily_filter(q):
    found = []
    for visit in DATA["visits"]:
        visitor = by_id("visitors", visit["visitor"])
        if (in_range(q, visit) and (not given(q.get("name")) or q["name"].lower() in visitor["name"].lower())
                and (not given(q.get("pf")) or days(visit) >= int(q["pf"]))
                and (not given(q.get("pt")) or days(visit) <= int(q["pt"]))
                and matches(q, [("nat", visitor["nationalID"]), ("mobile", visitor["mobile"]),
                                ("card", visitor["card_number"]), ("cat", visit["category"]),
                                ("location", visit["location"]), ("car", visit["car"]),
                                ("pChar", visit["pChar"]), ("pNum", visit["pNum"]),
                                ("car_type", visit["car_type"]), ("din", visit["door_in"]),
                                ("dout", visit["door_out"])])):
            found.append(visit)
    repeats = Counter(visit["visitor"] for visit in found)
    return [visit_row(visit, str(repeats[visit["visitor"]])) for visit in found]


def filter_sec_status(q):
    return [{k: e[k] for k in ("name", "nat_id", "sec_level", "df", "dt", "tf", "tt")}
            for e in DATA["employees"] if matches(q, [("emp_id", e["id"]), ("sec_level", e["sec_level"])])]


def tools_filter(q):
    rows = []
    for record in DATA["tool_records"]:
        visitor = by_id("visitors", record["visitor"])
        if matches(q, [("card_number", visitor["card_number"]), ("employeeID", record["employee"]),
                       ("item", record["tool"])]):
            rows.append({"name": by_id("tools", record["tool"])["name"],
                         "emp_name": by_id("employees", record["employee"])["name"],
                         "serial": record["serial"], "description": record["description"], "qty": record["qty"],
                         "v_name": visitor["name"], "v_national": visitor["nationalID"],
                         "v_card": visitor["card_number"], "reg_date": record["reg_date"],
                         "reg_time": record["reg_time"]})
    return rows


def field_matches(choice, value, visit):
    """choice: the app's field ids 0 (none), 1 name, 2 card, 3 mobile, 4 national id or passport,
    5 email, 6 company, 7 employee, 8 meeting room."""
    if choice == "0" or not given(value):
        return True
    visitor = by_id("visitors", visit["visitor"])
    if choice == "1":
        return value.lower() in visitor["name"].lower()
    if choice == "5":
        return value.lower() == visitor["email"].lower()
    if choice == "4":
        return value in (visitor["nationalID"], visitor["printedID"])
    field = {"2": visitor["card_number"], "3": visitor["mobile"], "6": visitor["company"],
             "7": visit["employee"], "8": visit["location"]}[choice]
    return value == field


def visitor_filter(q):
    counts = Counter(visit["date_from"] for visit in DATA["visits"]
                     if in_range(q, visit) and field_matches(q.get("choice", "0"), q.get("value"), visit))
    return [{"id": date, "name": str(count)} for date, count in sorted(counts.items())]


def filter_by_date(q):
    return [visit_row(visit) for visit in DATA["visits"] if visit["date_from"] == q.get("date")]


def get_visitor(q):
    visitor = by_id("visitors", q.get("id"))
    if not visitor:
        return None
    profile = {k: v for k, v in visitor.items() if k not in ("id", "card_number")}
    profile["company"] = by_id("companies", visitor["company"]).get("name")
    return profile


def getter(table):
    return lambda q: [{"id": row["id"], "name": row["name"]} for row in DATA[table]]


METHODS = {"daily_filter": daily_filter, "filter_sec_status": filter_sec_status, "tools_filter": tools_filter,
           "visitor_filter": visitor_filter, "filter_by_date": filter_by_date, "get_visitor": get_visitor,
           "get_employees": getter("employees"), "get_tools": getter("tools"),
           "get_categories": getter("categories"), "get_locations": getter("locations"),
           "get_companies": getter("companies"), "get_car_types": getter("car_types"),
           "get_doors": getter("doors")}


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        url = urlparse(self.path)
        method = METHODS.get(url.path.rsplit("/", 1)[-1]) if url.path.startswith("/filter.asmx/") else None
        if method is None:
            self.send_error(404, "Unknown web method")
            return
        query = {k: v[0] for k, v in parse_qs(url.query, keep_blank_values=True).items()}
        body = json.dumps(method(query)).encode("utf-8")
        self.send_response(200)
        self.send_header("Content-Type", "application/json; charset=utf-8")
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)


if __name__ == "__main__":
    server = ThreadingHTTPServer(("127.0.0.1", int(sys.argv[1]) if len(sys.argv) > 1 else 443), Handler)
    tls = ssl.SSLContext(ssl.PROTOCOL_TLS_SERVER)
    tls.load_cert_chain(HERE / "tls" / "cert.pem", HERE / "tls" / "key.pem")
    server.socket = tls.wrap_socket(server.socket, server_side=True)
    server.serve_forever()
