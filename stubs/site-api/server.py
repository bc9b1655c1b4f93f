# Stand-in replacement for the department site's JSON API, for local runs only.
# Run: python3 stubs/site-api/server.py [port]   (default port 8080, binds 127.0.0.1)
# Every answer is computed from data.json next to this file.
import json
import math
import os
import sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlparse

DATA_FILE = os.path.join(os.path.dirname(os.path.abspath(__file__)), 'data.json')
with open(DATA_FILE, encoding='utf-8') as f:
    DATA = json.load(f)


def to_int(value, default):
    try:
        return int(value)
    except (TypeError, ValueError):
        return default


def newest_first(posts):
    return sorted(posts, key=lambda p: p['date'], reverse=True)


def category_with_count(category):
    count = sum(1 for p in DATA['posts'] if category['id'] in p.get('categories', []))
    return dict(category, post_count=count)


def page_of(posts, q):
    """Returns (pages, posts of the requested page) for the page and count query values."""
    page = max(to_int(q.get('page'), 1), 1)
    count = max(to_int(q.get('count'), 10), 1)
    return math.ceil(len(posts) / count), posts[(page - 1) * count:page * count]


def strip(posts, q):
    excluded = set(x.strip() for x in q.get('exclude', '').split(',') if x.strip())
    return [{k: v for k, v in p.items() if k not in excluded} for p in posts]


def answer(q):
    """Returns (HTTP status, answer object) for the parsed query."""
    method = q.get('json')
    not_found = (404, {'status': 'error', 'error': 'Not found.'})
    if method == 'get_posts':
        posts = newest_first(DATA['posts'])
        pages, chunk = page_of(posts, q)
        return 200, {'status': 'ok', 'count': len(chunk), 'count_total': len(posts),
                     'pages': pages, 'posts': strip(chunk, q)}
    if method == 'get_post':
        post = next((p for p in DATA['posts'] if p['id'] == to_int(q.get('id'), None)), None)
        return (200, {'status': 'ok', 'post': strip([post], q)[0]}) if post else not_found
    if method == 'get_category_index':
        categories = [category_with_count(c) for c in DATA['categories']]
        return 200, {'status': 'ok', 'count': len(categories), 'categories': categories}
    if method == 'get_category_posts':
        category = next((c for c in DATA['categories'] if c['id'] == to_int(q.get('id'), None)), None)
        if not category:
            return not_found
        posts = newest_first([p for p in DATA['posts'] if category['id'] in p.get('categories', [])])
        pages, chunk = page_of(posts, q)
        return 200, {'status': 'ok', 'count': len(chunk), 'pages': pages,
                     'category': category_with_count(category), 'posts': strip(chunk, q)}
    return 404, {'status': 'error', 'error': 'Unknown method.'}


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        q = {k: v[-1] for k, v in parse_qs(urlparse(self.path).query).items()}
        status, body = answer(q)
        data = json.dumps(body).encode('utf-8')
        self.send_response(status)
        self.send_header('Content-Type', 'application/json; charset=utf-8')
        self.send_header('Content-Length', str(len(data)))
        self.end_headers()
        self.wfile.write(data)


if __name__ == '__main__':
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 8080
    server = ThreadingHTTPServer(('127.0.0.1', port), Handler)
    print('Serving stand-in site API on http://127.0.0.1:%d/' % port)
    server.serve_forever()
