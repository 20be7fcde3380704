"""Backend stand-in: serves invite/code and invite/list?page=N from data.json."""
import json, sys
from http.server import BaseHTTPRequestHandler, HTTPServer

DATA = json.load(open(sys.path[0] + "/data.json"))


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        path, _, page = self.path.partition("?page=")
        end = int(page or 1) * 10
        body = DATA["code"] if path == "/invite/code" else json.dumps({"invitedList": DATA["invitedList"][end - 10:end]})
        self.send_response(200)
        self.end_headers()
        self.wfile.write(body.encode())


server = HTTPServer(("127.0.0.1", 8080), Handler)
print("ready", flush=True)
server.serve_forever()
